/*
 * Declares one write that applies a DOM Document to a subscriberId, and throws on missing or
 * invalid parameters.
 */
package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

public interface SetSubscriber {
    public static final String SET_SUBSCRIBER_JNDI_PREFIX = "iap/provisioning/subscriber/set";
    
    void setSubscriber(String subscriberId, Document doc) throws InsufficientParameterException, InvalidParameterException;
}
