package com.ericsson.iptv.portal.fw.auth;

/**
 * This enum represents authentication types. It extends {@link AuthLevel} by
 * adding two types - {@link #DEVICE_OR_USER} and {@link #OPTIONAL}, which are
 * special, as they do not fit into the levels represented by AuthLevel.
 */
public enum AuthType {
	/** This AuthenticationType represents no authentication */
	NONE(AuthLevel.NONE, AuthLevel.NONE),
	/** This AuthenticationType represents subscriber authentication */
	SUBSCRIBER(AuthLevel.SUBSCRIBER, AuthLevel.SUBSCRIBER),
	/** This AuthenticationType represents device authentication */
	DEVICE(AuthLevel.DEVICE, AuthLevel.DEVICE),
	/** This AuthenticationType represents user authentication */
	USER(AuthLevel.USER, AuthLevel.USER),
	/** This AuthenticationType represents either device or user authentication */
	DEVICE_OR_USER(AuthLevel.DEVICE, AuthLevel.USER),
	/** This AuthenticationType represents optional authentication */
	OPTIONAL(AuthLevel.NONE, AuthLevel.USER);

	/**
	 * minimum is the level that must be met; maximum is the highest level that is tried.
	 */
	private AuthLevel minimum;
	private AuthLevel maximum;

	private AuthType(AuthLevel min, AuthLevel max) {
		minimum = min;
		maximum = max;
	}

	/**
	 * Checks if this type allows a certain authentication level.
	 * 
	 * @param level
	 *            the authentication level to be checked.
	 * @return true if the type allows the given authentication level, false
	 *         otherwise.
	 */
	public boolean allows(AuthLevel level) {
		// Example: OPTIONAL allows every level up to USER, while NONE allows only NONE.
		return level.rank <= maximum.rank;
	}

	/**
	 * Checks if this type requires the given authentication level.
	 * 
	 * @param level
	 *            the authentication level to be checked.
	 * @return true if the type requires the given authentication level, false
	 *         otherwise.
	 */
	public boolean requires(AuthLevel level) {
		// Example: DEVICE_OR_USER requires NONE, SUBSCRIBER and DEVICE but not USER; OPTIONAL
		// requires only NONE.
		return level.rank <= minimum.rank;
	}
}
