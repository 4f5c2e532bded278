/*
 * Declares a single read that maps a userId to a DOM Document.
 */
package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

public interface GetUser {
    public static final String GET_USER_JNDI_PREFIX = "iap/provisioning/user/get";
    
    Document getUser(String userId);
}
