/*
 * Public entry for replacing the version managers that CacheContext uses for its two caches. A
 * replacement takes effect for every later lazy initialisation in the process.
 */
package com.ericsson.iptv.iap.config.cache;

import com.ericsson.iptv.iap.config.dm.MultiVersionManager;

/**
 * Exposes the package-private version manager setters of CacheContext publicly.
 */
public class CacheContextAccessor {

	public static  void setVersionManagerGetCache(MultiVersionManager versionManagerGetCache) {
		CacheContext.setVersionManagerGetCache(versionManagerGetCache);
	}

	public static  void setVersionManagerIterateCache(MultiVersionManager versionManagerIterateCache) {
		CacheContext.setVersionManagerIterateCache(versionManagerIterateCache);
	}

}
