package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

/**
 * Result of a user lookup, with the common data kept apart from the service data, which stays as
 * DOM.
 */
public final class GetUserDto {

    /**
     * @return user common data object
     */
    public UserCommonDataDto userCommonDataDto;

    /**
     * @return XML document containing all services
     */
    public Document services;
}
