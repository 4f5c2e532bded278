/*
 * Serializable value holding an equipment id, set once at construction and never checked, so a
 * null or empty id passes through.
 */
package com.ericsson.iptv.iap.subscriber;

import java.io.Serializable;

/**
 * An equipment (device) of a subscriber.
 *
 */
public class EquipmentDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public EquipmentDto(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
