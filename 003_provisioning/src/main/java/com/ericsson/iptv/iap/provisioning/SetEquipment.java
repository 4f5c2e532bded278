/*
 * Declares one write that applies a DOM Document and a credentials string to an equipment id, and
 * throws on missing or invalid parameters.
 */
package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

public interface SetEquipment {
    public static final String SET_EQUIPMENT_JNDI_PREFIX = "iap/provisioning/equipment/set";
    
    void setEquipment(String equipmentId, String credentials, Document doc)
        throws InsufficientParameterException, InvalidParameterException;
}
