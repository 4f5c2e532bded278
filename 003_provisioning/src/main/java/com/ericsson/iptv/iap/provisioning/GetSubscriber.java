/*
 * Declares a single read that maps a subscriberId to a DOM Document.
 */
package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

public interface GetSubscriber {
    public static final String GET_SUBSCRIBER_JNDI_PREFIX = "iap/provisioning/subscriber/get";
    
    Document getSubscriber(String subscriberId);
}
