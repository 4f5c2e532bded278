package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

/**
 * Result of an equipment lookup, with the common data kept apart from the service data, which
 * stays as a DOM document.
 */
public final class GetEquipmentDto {

    /**
     * @return hw common data object
     */
    public EquipmentCommonDataDto equipmentCommonDataDto;

    /**
     * @return XML document containing all services
     */
    public Document services;
}
