package com.ericsson.iptv.portal.fw.auth;

/**
 * This enum represents authorization level.
 */
public enum AuthLevel {
	/** This AuthenticationLevel represents no authentication. */
	NONE(0), 
	/** This AuthenticationLevel represents subscriber authentication. */
	SUBSCRIBER(1), 
	/** This AuthenticationLevel represents device authentication. */
	DEVICE(2), 
	/** This AuthenticationLevel represents user authentication. */
	USER(3);

	/**
	 * Levels are compared only by rank, so the ranks must rise from NONE to USER.
	 */
	public int	rank;

	private AuthLevel(int rank) {
		this.rank = rank;
	}
}
