package com.ericsson.iptv.iap.accountidentity;

/**
 * The relation between a subscriber and the associated presence URI.
 *
 */
public class SubscriberAccountIdentityDto extends AbstractAccountIdentityDto {

    private static final long serialVersionUID = 1L;

    /**
     * Adds no state of its own; the impu is held by the base class.
     */
    public SubscriberAccountIdentityDto(String impu) {
        super(impu);
    }
}
