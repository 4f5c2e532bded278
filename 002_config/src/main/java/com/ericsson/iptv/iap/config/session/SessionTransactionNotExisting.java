/*
 * Checked exception, built with or without a message, that callers must declare or catch.
 */
package com.ericsson.iptv.iap.config.session;

public class SessionTransactionNotExisting extends Exception {

	private static final long serialVersionUID = 1999983990762606990L;
	
	public SessionTransactionNotExisting() {
	    super();
	}
	
	public SessionTransactionNotExisting(String message) {
		super(message);
	}
}
