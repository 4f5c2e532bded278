/*
 * Declares a single read that returns one equipment's data, keyed by id, as a DOM Document.
 */
package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

public interface GetEquipment {
    public static final String GET_EQUIPMENT_JNDI_PREFIX = "iap/provisioning/equipment/get";
    
    Document getEquipment(String equipmentId);
}
