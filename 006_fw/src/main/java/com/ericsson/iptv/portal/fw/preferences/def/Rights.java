package com.ericsson.iptv.portal.fw.preferences.def;

/**
 * Who may write a preference; checked in PreferenceManager.authorize.
 */
public enum Rights
{
	/**
	 * Anybody
	 */
	ALL,
	
	/**
	 * Regular user
	 */
	USER,

	/**
	 * Only admin
	 */
	SUPERUSER,

	/**
	 * No one
	 */
	NONE
}
