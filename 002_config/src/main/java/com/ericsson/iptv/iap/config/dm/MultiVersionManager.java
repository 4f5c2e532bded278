package com.ericsson.iptv.iap.config.dm;

import com.ericsson.iptv.iap.config.domain.TimeWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * To maximize caching and reduce the probability of inconsistencies, a multi-version caching
 * strategy is used (size one cache effectively leads to no caching). In this cache strategy,
 * multiple versions of the same objects may co-exist in the cache (of course the difference is
 * likely to be minor and only a subset of the object). As previously mentioned, extra logic is
 * required to determine what version of the object is returned for a certain cache read.
 * 
 * The usage is: Anybody who wants to use this class, shall create an anonymous inner class
 * implementation of the StorageProxy interface and make the "getVersion" method return a Version
 * object. Then this inner class is to be provided as the "storage" parameter of the
 * MultiVersionManager.createLocal method.
 */

public final class MultiVersionManager implements StorageProxy {
    /**
     * The validity time for a version. Versions whose read point is older than this are
     * candidates for removal.
     */
    public static final long VERSION_VALIDITY = TimeUnit.MILLISECONDS.convert(3, TimeUnit.MINUTES);

    /**
     * These are the Version objects stored at different read points. They may be invalid due to new
     * changes have been done in the storage engine. They are added under two conditions; either
     * they are the same version as the storage has when registering a new version, or they are the
     * exact valid Version in the current time window.
     */
    final ConcurrentHashMap<Long, Version> versions = new ConcurrentHashMap<Long, Version>();

    private static Log logger = LogFactory.getLog(MultiVersionManager.class);

    private static Log changeTracker = LogFactory.getLog(MultiVersionManager.class
            .getCanonicalName() + ".ChangeTracker");

    /**
     * Stop time of the most recently registered or prolonged version; 0 before the first one.
     */
    private Long localLastReadpoint = new Long(0);

    StorageProxy storageProxy = null;

    private static InitialContext CONTEXT = null;

    private static ConfigDmRemoteIf CONFIG_DM = null;

    private MultiVersionManager(StorageProxy storageProxy) {
        this.storageProxy = storageProxy;
    }

    public static MultiVersionManager createLocal(StorageProxy storage) {
        return new MultiVersionManager(storage);
    }

    /**
     * The remote proxy retries once with a fresh JNDI lookup; a second failure propagates to the
     * caller.
     */
    public static MultiVersionManager createRemote() {
        return new MultiVersionManager(new StorageProxy() {
            @Override
            public Version getVersion(long fromAbsoluteMs) {
                try {
                    return getRemote(false).getVersion(fromAbsoluteMs);
                } catch (RuntimeException e1) {
                    if (logger.isInfoEnabled()) {
                        logger.info("RuntimeException caught when invoking ConfigDmRemoteIf.getVersion(), "
                                + "probably the remote interface reference is invalid, "
                                + "will re-lookup the remote interface and try again.");
                    }
                    return getRemote(true).getVersion(fromAbsoluteMs);
                }
            }
        });
    }

    @Override
    public Version getVersion(long time) {
        TimeWindow timewindow = TimeWindow.get(time);
        TimeWindow shiftedTime = timewindow.previousWindow();
        // Start normalizing to stop time (truewindow stop time)
        long normalizedReadPoint = shiftedTime.getStop();

        Version version = versions.get(normalizedReadPoint);
        // Fast path without the lock: a cached entry is returned only if its validity still covers
        // the exact time of the previous window.
        if (version != null && version.getValidity().inWindow(shiftedTime.getExact())) {
            // First try - search the current read point for a valid version.
            // This is the case where there is a cached vesion matching the exact read point
            if (logger.isTraceEnabled()) {
                logger.trace("[" + this + "] FIRST-TRY readpoint ["
                        + TimeWindow.format(normalizedReadPoint) + "]\n[" + version + "]");
            }
            return version;
        }

        // All mutation of the map happens under this lock, so lookups are repeated here to see
        // entries another thread registered meanwhile.
        synchronized (versions) {
            // Second try
            version = versions.get(normalizedReadPoint);
            // Unlike the first try, validity is not rechecked here; any entry keyed at this read
            // point is returned.
            if (version != null) {
                if (logger.isTraceEnabled()) {
                    logger.trace("[" + this + "] SECOND-TRY readpoint ["
                            + TimeWindow.format(normalizedReadPoint) + "]\n[" + version + "]");
                }
                return version;
            }

            // Verify that version still is still in valid state, which means that
            // it does have too old startTime.
            version = getNotYetExpiredVersion(normalizedReadPoint);
            if (version != null) {
                // We assume that we never will have two Version entries with same read point
                // (=same stop time), therefore do not need to prolong any startTime here
                if (logger.isTraceEnabled()) {
                    logger.trace("[" + this + "] EXPIRED readpoint ["
                            + TimeWindow.format(normalizedReadPoint) + "]\n[" + version + "]");
                }
                return version;
            }

            // Remove expired versions from the local cache
            cleanupExpiredVersions(normalizedReadPoint);

            // OK, we have to get a new version from the storage object.
            Version lastChange = storageProxy.getVersion(normalizedReadPoint);
            // A null from the storage is a broken proxy contract and fails the read rather than
            // caching nothing.
            if (lastChange == null) {
                throw new IllegalStateException(
                        "Storage proxy must return a valid version! Version was [" + version + "]");
            }

            // Versions match on lastChange only, so an unchanged storage reuses the cached entry
            // instead of adding a second one.
            VersionAndKey versionAndKey = getLocalVersionMatching(lastChange.getVersion());
            if (versionAndKey != null) {
                // OK, the cache fetches a new version but this has the same LastChange as a local
                // version,
                // i.e. similar objects, so we do prolong start validity time and return the cache
                // from current
                // readpoint instead if storing a new Version instance.
                version = versions.remove(versionAndKey.key);
                version.prolongEndtimeValidity(shiftedTime.getExact());
                versions.put(version.getValidity().getStop(), version);
                // Keeps the next registered version's start adjacent to this prolonged stop, so
                // windows stay contiguous.
                localLastReadpoint = version.getValidity().getStop();

                if (changeTracker.isTraceEnabled()) {
                    changeTracker.trace("[" + this + "] PROLONGED readpoint ["
                            + TimeWindow.format(normalizedReadPoint) + "]\n[" + version + "]");
                }
                return version;
            }

            // OK, the cache fetches a new version which has more recent changes
            // than any of the local cache objects, so we register this for
            // future usage and return instead.
            return registerVersion(lastChange);
        }
    }

    /**
     * All versions but the most recent one has to be marked as candidates for removal when they are
     * no longer valid to reduce memory consumption. We use the global constant
     * VERSION_VALIDITY to determine if a cached field become invalid. Furthermore we need at
     * least one valid object in the cache when it is used - this is achieved by always keeping a
     * cache item with the highest read point in the versions map. This also ensures that some cache
     * object is always returned.
     * 
     * @param currentTime
     *            time compared against the read point of each version
     */
    void cleanupExpiredVersions(long currentTime) {
        synchronized (versions) {
            ArrayList<Long> removedKeys = new ArrayList<Long>();

            Set<Long> keys = versions.keySet();
            for (Long key : keys) {
                Version version = versions.get(key);
                // Expired means the stop time lies more than VERSION_VALIDITY (180000 ms) before
                // currentTime; for example a stop of 0 expires at currentTime 180001.
                if ((currentTime - version.getValidity().getStop()) > VERSION_VALIDITY) {
                    removedKeys.add(key);
                }
            }

            // Oldest keys are removed first, so if the size guard stops the loop, the newest entry
            // survives.
            Collections.sort(removedKeys);
            for (Long key : removedKeys) {
                // At least one entry is always kept, even if it is expired, so a read always has
                // some version to return.
                if (versions.size() <= 1) {
                    break;
                }

                Version removedVersion = versions.remove(key);
                if (logger.isTraceEnabled()) {
                    logger.trace("[" + this + "] CLEANUP [" + removedVersion + "]");
                }
            }
        }
    }

    /**
     * Get the local VersionAndKey which mathes the "lastChange" parameter. The combined version and
     * key object also contains the key if the version is removed from the cache.
     * 
     * @param lastChange
     *            the last change value to match
     * @return the matching version and its key - {@code null} if none matches
     */
    VersionAndKey getLocalVersionMatching(long lastChange) {
        synchronized (versions) {
            Set<Long> keys = versions.keySet();
            for (Iterator<Long> it = keys.iterator(); it.hasNext();) {
                Long key = it.next();
                Version version = versions.get(key);
                // Compares the lastChange values; the first match in map iteration order is
                // returned.
                if (version.getVersion() == lastChange) {
                    return new VersionAndKey(key, version);
                }
            }

            return null;
        }
    }

    /**
     * Get a version which is not yet expired, i.e. is still valid. NOTE: this should actually never
     * be more than one.
     * 
     * @param currentTime
     *            time parameter used to determine what cache that is valid
     * @return a none expired cache object - {@code null} if no object was available
     */
    Version getNotYetExpiredVersion(long currentTime) {
        synchronized (versions) {
            Set<Long> keys = versions.keySet();
            for (Iterator<Long> it = keys.iterator(); it.hasNext();) {
                Long key = it.next();
                Version version = versions.get(key);
                if (version.getValidity().inWindow(currentTime)) {
                    return version;
                }
            }

            return null;
        }
    }

    /**
     * Register a new hierarchy version which has more recent changes than any of the local cache
     * items.
     * 
     * @param version
     *            the new version to register - must not be already registered
     * 
     */
    Version registerVersion(Version version) {
        synchronized (versions) {
            // ConcurrentHashMap.contains tests values, so with Version.equals this rejects a
            // version with a lastChange already cached.
            if (versions.contains(version)) {
                throw new IllegalStateException(version
                        + " have the same timewindow as another version");
            }

            // The new window starts where the previous read point ended, so consecutive versions
            // do not leave gaps.
            version.getValidity().adjustStartTimeToAdjacent(localLastReadpoint);
            long newVersion = version.getValidity().getStop();
            // The time between the previous read point and this one is used only for the trace
            // output.
            long took = newVersion - localLastReadpoint;

            // Updated before the overlap check, so it stays advanced even if that check throws.
            localLastReadpoint = newVersion;

            Set<Long> keys = versions.keySet();
            for (Iterator<Long> it = keys.iterator(); it.hasNext();) {
                Long key = it.next();
                Version existingVersion = versions.get(key);
                // Windows of cached versions must be disjoint, otherwise a read point could map to
                // two versions.
                if (version.getValidity().overlaps(existingVersion.getValidity())) {
                    throw new IllegalStateException(version
                            + " have a start time which overlaps with an already registered cache: "
                            + existingVersion);
                }
            }

            // The map is always keyed by the version's validity stop time.
            versions.put(localLastReadpoint, version);

            if (changeTracker.isTraceEnabled()) {
                changeTracker.trace("[" + this + "] REGISTER-VERSION readpoint ["
                        + TimeWindow.format(localLastReadpoint) + "] [" + took + "] ms\n["
                        + version + "]");
            }
        }

        return version;
    }

    private static ConfigDmRemoteIf getRemote(boolean mustLookup) {
        try {
            // CONTEXT and CONFIG_DM are static and initialised without synchronisation; both are
            // shared by every remote manager.
            if (CONTEXT == null) {
                CONTEXT = new InitialContext();
            }

            // A forced lookup replaces a cached reference that failed with a RuntimeException.
            if (CONFIG_DM == null || mustLookup) {
                CONFIG_DM = (ConfigDmRemoteIf) CONTEXT.lookup(ConfigDmRemoteIf.JNDI_NAME);
            }
            return CONFIG_DM;
        } catch (NamingException e) {
            if (logger.isErrorEnabled()) {
                logger.error("Could not lookup [" + ConfigDmRemoteIf.class.getCanonicalName()
                        + "] with JNDI remote name [" + ConfigDmRemoteIf.JNDI_NAME + "]", e);
            }

            throw new RuntimeException("Could not lookup "
                    + ConfigDmRemoteIf.class.getCanonicalName() + " with name ["
                    + ConfigDmRemoteIf.JNDI_NAME + "] from InitialContext", e);
        }
    }

    int size() {
        synchronized (versions) {
            return versions.size();
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        String instance = super.toString();
        // Keeps only the hash part after '@' so log lines identify the instance briefly.
        sb.append(instance.substring(instance.lastIndexOf('@') + 1, instance.length()));
        sb.append(" with ");
        sb.append(versions.size());
        sb.append(" caches.");

        return sb.toString();
    }

    static final class VersionAndKey {
        Version version;

        Long key;

        VersionAndKey(Long key, Version version) {
            this.version = version;
            this.key = key;
        }
    }
}
