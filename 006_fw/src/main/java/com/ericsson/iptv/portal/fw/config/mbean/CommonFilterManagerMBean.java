package com.ericsson.iptv.portal.fw.config.mbean;

/**
 * Interface defining management operations for the CommonFilterMBean
 *
 */
public interface CommonFilterManagerMBean {

    /**
     * Returns the Filter string value
     *
     * @return FILTER_STRING or default
     */
    public String getFilter();

    /**
     * Sets the Filter string value
     *
     * @param filter FILTER_STRING to be set
     */
    public void setFilter(String filter);

}
