/*
 * Declares one write that applies a DOM Document and a credentials string to a userId, and throws
 * on bad parameters.
 */
package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

public interface SetUser {
    public static final String SET_USER_JNDI_PREFIX = "iap/provisioning/user/set";
    
    void setUser(String userId, String credentials, Document doc)
        throws InsufficientParameterException, InvalidParameterException;
}
