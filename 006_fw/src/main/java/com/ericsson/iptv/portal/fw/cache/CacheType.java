package com.ericsson.iptv.portal.fw.cache;

/**
 * Enum controlling different cache behavior.
 *
 *
 */
public enum CacheType {
    /**
     * Each value needs a matching branch in CacheInterceptor.postHandle, or requests fail with an
     * InternalException.
     */
    NO_CACHE,
    POST_REQUEST,
    USER_DATA,
    PUBLIC_DATA,
    CUSTOM
}
