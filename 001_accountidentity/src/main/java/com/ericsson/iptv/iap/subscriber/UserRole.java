package com.ericsson.iptv.iap.subscriber;

/**
 * The role of a user within its subscription.
 *
 */
public enum UserRole {
    /**
     * Names are lower camel case; name() and valueOf use them exactly as written.
     */
    superUser, limitedUser
}
