package com.ericsson.iptv.portal.fw.usermodel;

public enum UserType {
	SUPER,
	/**
	 * NO is never returned by IapUserModelImpl.
	 */
	LIMITED,
	// A Non-logged-in user
	NO
}
