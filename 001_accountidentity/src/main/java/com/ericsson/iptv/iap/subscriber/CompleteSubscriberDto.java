/*
 * Serializable wrapper around one subscriber, set once in the constructor and returned unchanged
 * by getSubscriber(); nothing is checked, so null passes through.
 */
package com.ericsson.iptv.iap.subscriber;

import java.io.Serializable;

/**
 * A subscriber with its data.
 *
 */
public class CompleteSubscriberDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private final SubscriberDto subscriber;

    public CompleteSubscriberDto(SubscriberDto subscriber) {
        this.subscriber = subscriber;
    }

    public SubscriberDto getSubscriber() {
        return subscriber;
    }
}
