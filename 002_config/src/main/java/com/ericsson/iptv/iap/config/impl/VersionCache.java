/*
 * Tracks a cache version number and a two-second check window. checkAndUpdateIfExpired opens a new
 * window once the previous one has passed and returns true to signal a recheck.
 * checkAndUpdateChange stores a newly reported version and says whether it differed from the
 * stored one.
 */
package com.ericsson.iptv.iap.config.impl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VersionCache {
	
	/**
	 * Window length in milliseconds.
	 */
	private static final int VERSION_VALIDITY = 2000;
	private long versionExpiry = 0;
	private Long currentVersion = new Long(0L);
	private Log logger = LogFactory.getLog(VersionCache.class);
	
	public synchronized boolean checkAndUpdateIfExpired() {
		long currentTime = System.currentTimeMillis();
		
		// Expiry starts at 0, so the first call returns true. Example: a call at 10000 sets expiry
		// to 12000; a call at 11500 then returns false, and one at 12001 returns true again.
		if(currentTime > versionExpiry) {
			versionExpiry = currentTime + VERSION_VALIDITY;
			if(logger.isTraceEnabled()) {
				logger.trace("Cache version has expired and a new timeout has been set.");
			}
			return true;
		} 
		if(logger.isTraceEnabled()) {
			logger.trace("Cache version has not yet expired.");
		}
		
		return false;
		
	}
	
	public Long getVersion() {
		return currentVersion;
	}
	
	/**
	 * Synchronized like the expiry check. Passing null makes equals false, so null is
	 * stored as the version and a later call would throw NullPointerException.
	 */
	public synchronized boolean checkAndUpdateChange(Long version) {
		if(currentVersion.equals(version)) {
			if(logger.isTraceEnabled()) {
				logger.trace("Cache version has not changed. Current version is [" + currentVersion+"].");
			}
			return false;
		} else {
			Long previousVersion = currentVersion;
			currentVersion = version;
			if(logger.isTraceEnabled()) {
				logger.trace("Cache version has changed from [" + previousVersion + "] to [" + version+"]. Version has been updated");
			}
			return true;
		}
		
		
		
	}
	
	

}
