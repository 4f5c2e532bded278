/*
 * Serializable result pairing a looked-up equipment with its owning subscriber; the subscriber is
 * fixed at construction and returned as given, null included.
 */
package com.ericsson.iptv.iap.subscriber;

import java.io.Serializable;

/**
 * An equipment with the subscriber it belongs to.
 *
 */
public class CompleteEquipmentDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private final SubscriberDto subscriber;

    public CompleteEquipmentDto(SubscriberDto subscriber) {
        this.subscriber = subscriber;
    }

    public SubscriberDto getSubscriber() {
        return subscriber;
    }
}
