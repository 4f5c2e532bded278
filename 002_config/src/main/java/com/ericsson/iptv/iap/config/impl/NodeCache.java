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
    private long cacheExpiry = CACHE_VALIDITY;

    private final ConcurrentHashMap<String, T> nodes = new ConcurrentHashMap<String, T>();

    public T get(String nodeName) {
        if (cacheValid()) {
            return nodes.get(nodeName);
        } else {
            flushCache();
            return null;
        }
    }

    public void cache(String id, T node) {
        if (!cacheValid()) {
            flushCache();
        }
        nodes.put(id, node);
    }

    /**
     * On expiry this resets this instance's window and clears its map.
     */
    private boolean cacheValid() {
        long currentTime = System.currentTimeMillis();
        if (currentTime < cacheExpiry) {
            return true;
        } else {
            cacheExpiry = currentTime + CACHE_VALIDITY;
            flushCache();
            return false;
        }
    }

    public void flushCache() {
        nodes.clear();
    }

}
