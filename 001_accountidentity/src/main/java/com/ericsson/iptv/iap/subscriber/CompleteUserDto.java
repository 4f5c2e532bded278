/*
 * Serializable result holding a user together with the subscriber it belongs to; both references
 * are fixed at construction, neither is checked, and each getter returns its reference as given.
 */
package com.ericsson.iptv.iap.subscriber;

import java.io.Serializable;

/**
 * A user with the subscriber it belongs to.
 *
 */
public class CompleteUserDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private final UserDto user;
    private final SubscriberDto subscriber;

    public CompleteUserDto(UserDto user, SubscriberDto subscriber) {
        this.user = user;
        this.subscriber = subscriber;
    }

    public UserDto getUser() {
        return user;
    }

    public SubscriberDto getSubscriber() {
        return subscriber;
    }
}
