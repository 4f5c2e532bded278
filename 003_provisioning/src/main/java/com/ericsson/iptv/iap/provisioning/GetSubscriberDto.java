package com.ericsson.iptv.iap.provisioning;

import org.w3c.dom.Document;

/**
 * Result of a subscriber lookup: common data, services as DOM, and the ids of linked users and
 * equipment, which callers fetch separately.
 */
public final class GetSubscriberDto {

    /**
     * @return subscriber common data object
     */
    public SubscriberCommonDataDto subscriberCommonDataDto;

    /**
     * @return XML document containing all services
     */
    public Document services;
    
    /**
     * @return array of user ids
     */
    public String[] users;
    
    /**
     * @return array of equipment ids
     */
    public String[] equipments;
}
