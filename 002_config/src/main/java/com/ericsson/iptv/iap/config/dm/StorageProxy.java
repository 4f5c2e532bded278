/*
 * Supplies the Version valid at a given time, which MultiVersionManager caches per read point.
 */
package com.ericsson.iptv.iap.config.dm;

public interface StorageProxy {
    public Version getVersion(long time);
}
