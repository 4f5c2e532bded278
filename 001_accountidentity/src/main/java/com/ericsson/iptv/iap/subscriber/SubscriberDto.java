/*
 * Immutable, Serializable subscriber value: an unchecked id plus a blocked flag, both fixed at
 * construction, so a changed blocked state needs a new instance.
 */
package com.ericsson.iptv.iap.subscriber;

import java.io.Serializable;

/**
 * A subscriber and whether it is blocked.
 *
 */
public class SubscriberDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final boolean blocked;

    public SubscriberDto(String id, boolean blocked) {
        this.id = id;
        this.blocked = blocked;
    }

    public String getId() {
        return id;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
