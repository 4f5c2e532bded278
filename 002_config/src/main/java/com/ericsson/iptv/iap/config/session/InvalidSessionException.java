/*
 * Checked exception that carries an optional message and has no other state.
 */
package com.ericsson.iptv.iap.config.session;

public class InvalidSessionException extends Exception {

	private static final long serialVersionUID = 1796783885762606663L;

	public InvalidSessionException() {
	}	
	
	public InvalidSessionException(String message) {
		super(message);
		
	}

}
