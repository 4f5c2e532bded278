/*
 * Declares one write that stores a DOM Document against a baId, and throws on missing, invalid or
 * already existing data.
 */
package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

public interface SetReservedImsIdentities {
    public static final String SET_RESERVED_IMS_IDENTITIES_JNDI_PREFIX = "iap/provisioning/reservedImsIdentities/set";
    
    void setReservedImsIdentities(String baId, Document doc)
        throws InsufficientParameterException, InvalidParameterException, ObjectAlreadyExistsException;
}
