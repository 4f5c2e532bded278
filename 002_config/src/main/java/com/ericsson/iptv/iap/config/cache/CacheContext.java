/*
 * Gives one transaction lazy access to two shared caches, one mapping keys to a Node and one to a
 * list of Nodes, plus the query time to use with each. On creation it records the active
 * transaction's start time and cache flag. On first use of a cache or its time, that start time
 * selects a Version from a process-wide MultiVersionManager, and the map stored on that Version is
 * reused or a new one is attached. Transactions resolved to the same Version therefore share one
 * map.
 */
package com.ericsson.iptv.iap.config.cache;

import com.ericsson.iptv.iap.config.dm.MultiVersionManager;
import com.ericsson.iptv.iap.config.dm.Node;
import com.ericsson.iptv.iap.config.dm.Version;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CacheContext {

	private boolean isCacheActive;
	private long txTime;

	//////////////// Related to getCache 

	private static MultiVersionManager VERSION_MANAGER_GET_CACHE = null; // Keeps state, not threadsafe
	private long getQueryTime = 0; // 0 = not yet initialized
	private ConcurrentHashMap<String, Node> getCache; // Cache

	//////////////// Related to iterateCache 
	private static MultiVersionManager VERSION_MANAGER_ITERATE_CACHE = null; // Keeps state, not threadsafe
	private long iterateQueryTime = 0; // 0 = not yet initialized
	private ConcurrentHashMap<String, List<Node>> iterateCache; // Cache

	public static CacheContext create() {
		return new CacheContext();
	}

	/**
	 * Reads Transaction.getActive() at construction, so a context must be created inside the
	 * transaction it serves; outside one it gets the current time and an active cache.
	 */
	private  CacheContext() {
		Transaction tx = Transaction.getActive();
		txTime = tx.getStartTime();
		isCacheActive = tx.isCacheActive();
	}

	public  boolean cacheActive(){
		return isCacheActive;
	}

	public  ConcurrentHashMap<String, Node> getGetCache() {
		if (getCache == null) {
			initGet();
		}
		return getCache;
	}

	public  long getGetQueryTime() {
		if (getQueryTime == 0) {
			initGet();
		}
		return getQueryTime;
	}

	private static synchronized MultiVersionManager versionManagerGetCache() {
		if (VERSION_MANAGER_GET_CACHE == null) {
			VERSION_MANAGER_GET_CACHE = MultiVersionManager.createRemote();
		}
		return VERSION_MANAGER_GET_CACHE;
	}

	/**
	 * When caching is active, the query time is the stop of the Version's validity, so every
	 * reader of the shared map queries as of the same instant. Otherwise the map stays null and
	 * the query time is now, so getGetCache returns null and each call to it re-runs this method.
	 */
	private void initGet() {
		if (cacheActive()) {
			Version version = versionManagerGetCache().getVersion(txTime);

			// Other transactions may share this version, so its map is read and set under its lock.
			synchronized (version) {
				if (getCache == null) {
					getCache = (ConcurrentHashMap<String, Node>) version.getObject();
				}
				// If none already exist, create and set new Cache
				if (getCache == null) {
					ConcurrentHashMap<String, Node> cache = new ConcurrentHashMap<String, Node>();
					version.setObject(cache);

					getCache = cache;
				}
			}
			getQueryTime = version.getValidity().getStop();
		} else {
			getQueryTime = System.currentTimeMillis();
		}

	}

	private static synchronized MultiVersionManager versionManagerIterateCache() {
		if (VERSION_MANAGER_ITERATE_CACHE == null) {
			VERSION_MANAGER_ITERATE_CACHE = MultiVersionManager.createRemote();
		}
		return VERSION_MANAGER_ITERATE_CACHE;
	}

	public  ConcurrentHashMap<String, List<Node>> getIterateCache() {
		if (iterateCache == null) {
			initIterate();
		}
		return iterateCache;
	}

	public  long getIterateQueryTime() {
		if (iterateQueryTime == 0) {
			initIterate();
		}
		return iterateQueryTime;
	}

	/**
	 * Mirrors initGet for the list cache, taking its Version from its own version manager field.
	 */
	private void initIterate() {
		if (isCacheActive) {
			Version version = versionManagerIterateCache().getVersion(txTime);

			synchronized (version) {
				if (iterateCache == null) {
					iterateCache = (ConcurrentHashMap<String, List<Node>>) version.getObject();
				}
				// If none already exist, create and set new Cache
				if (iterateCache == null) {
					ConcurrentHashMap<String, List<Node>> cache = new ConcurrentHashMap<String, List<Node>>();
					version.setObject(cache);

					iterateCache = cache;
				}
			}
			iterateQueryTime = version.getValidity().getStop();
		} else {
			iterateQueryTime = System.currentTimeMillis();
		}
	}

	static synchronized void setVersionManagerGetCache(MultiVersionManager versionManagerGetCache) {
		CacheContext.VERSION_MANAGER_GET_CACHE = versionManagerGetCache;
	}

	static synchronized void setVersionManagerIterateCache(MultiVersionManager versionManagerIterateCache) {
		CacheContext.VERSION_MANAGER_ITERATE_CACHE = versionManagerIterateCache;
	}

}
