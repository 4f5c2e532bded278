package com.ericsson.iptv.iap.config.impl;

import java.util.concurrent.ConcurrentHashMap;

public class NodeCache<T> {

    /**
     * Ten minutes in milliseconds.
     */
    private static final int CACHE_VALIDITY = 600000;

    /**
     * Each instance keeps its own expiry clock with its own map, so every instance flushes once its
     * window has passed.
     */
    private long CACHE_EXPIRY = CACHE_VALIDITY;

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
     * On expiry this resets this instance's window and clears its map.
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
