package com.ericsson.iptv.portal.fw.config.mbean;

/**
 * Interface defining management operations for the CommonFilterListMBean
 *
 */
public interface CommonFilterListManagerMBean {

    /**
     * Adds a new node to store module filters
     *
     * @param filter Filter to be added
     */
    public void addFilter(String filter);

    /**
     * Delete the subnode of a filter
     *
     * @param filter Name of the filter node
     */
    public void removeFilter(String filter);

}
