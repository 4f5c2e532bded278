/*
 * Declares a single read keyed by a baId string that returns a DOM Document.
 */
package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

public interface GetReservedImsIdentities {
    public static final String GET_RESERVED_IMS_IDENTITIES_JNDI_PREFIX = "iap/provisioning/reservedImsIdentities/get";
    
    Document getReservedImsIdentities(String baId);
}
