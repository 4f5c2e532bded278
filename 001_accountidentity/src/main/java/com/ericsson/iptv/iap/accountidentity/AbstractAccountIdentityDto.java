package com.ericsson.iptv.iap.accountidentity;

import java.io.Serializable;

/**
 * The AbstractAccountIdentityDto is the base class for other DTO classes representing relations between
 * a subscriber/user and the associated presence URI.
 *
 */
public abstract class AbstractAccountIdentityDto implements Serializable {

    /**
     * Set only through the constructor; no setter exists, so the value stays fixed for the
     * object's lifetime. It may hold null, since nothing checks it.
     */
    private String impu;

    protected AbstractAccountIdentityDto(String impu) {
        this.impu = impu;
    }

    /**
     * Get the presence URI for the subscriber or user.
     *
     * @return Presence URI for the subscriber or user.
     */
    public String getImpu() {
        return impu;
    }

}
