package com.ericsson.iptv.portal.fw.auth;

/**
 * This class is used to hold a value in a POJO.
 */
public class ValueReference {
	/** The String variable to hold the value. */
	private String value;
	
	/**
	 * This constructor sets the value.
	 */
	public ValueReference(String value) {
		// Null is kept as-is. A holder of null tells postHandle to remove the cookie, unlike
		// having no holder at all.
		this.value = value;
	}
	
	/**
	 * This method returns the value.
	 */
	public String get() {
		return value;
	}
}
