package com.ericsson.iptv.iap.accountidentity;

/**
 * The relation between a user and the associated presence URI.
 *
 */
public class UserAccountIdentityDto extends AbstractAccountIdentityDto {

    private static final long serialVersionUID = 1L;

    /**
     * Same shape as the subscriber variant; only the type marks a user relation.
     */
    public UserAccountIdentityDto(String impu) {
        super(impu);
    }
}
