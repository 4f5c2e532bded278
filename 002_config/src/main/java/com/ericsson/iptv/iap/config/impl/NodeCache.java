package com.ericsson.iptv.iap.config.impl;

import java.util.concurrent.ConcurrentHashMap;

public class NodeCache<T> {

    /**
     * Ten minutes in milliseconds.
     */
    private static final int CACHE_VALIDITY = 600000;

    /**
     * Static, so all NodeCache instances share one expiry clock, while each instance keeps its own
     * map.
     */
    private static long CACHE_EXPIRY = CACHE_VALIDITY;

    private final ConcurrentHashMap<String, T> CACHE = new ConcurrentHashMap<String, T>();

    public T get(String nodeName) {
        if (cacheValid()) {
            return CACHE.get(nodeName);
        } else {
            flushCache();
            return null;
        }
    }

    public void cache(String id, T node) {
        if (!cacheValid()) {
            flushCache();
        }
        CACHE.put(id, node);
    }

    /**
     * On expiry this resets the window and clears this instance's map; other instances clear on
     * their own next access.
     */
    private boolean cacheValid() {
        long currentTime = System.currentTimeMillis();
        if (currentTime < CACHE_EXPIRY) {
            return true;
        } else {
            CACHE_EXPIRY = currentTime + CACHE_VALIDITY;
            flushCache();
            return false;
        }
    }

    public void flushCache() {
        CACHE.clear();
    }

}
