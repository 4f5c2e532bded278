/*
 * Checked exception, built with or without a message, that callers must declare or catch.
 */
package com.ericsson.iptv.iap.config.session;

public class TransactionAlreadyStarted extends Exception {
	
	
	private static final long serialVersionUID = 1796783885762606663L;

	public TransactionAlreadyStarted(){
		super();
	}
	
	public TransactionAlreadyStarted(String message){
		super(message);
	}
}
