package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigManager;

/**
 * ConfigManager for CommonFilterMBean.
 *
 */
public class CommonFilterManager extends ConfigManager implements CommonFilterManagerMBean {

    /**
     * Returns the filter string value
     *
     * @return selected FILTER_STRING value (or default)
     */
    public String getFilter() {

        // Returns the literal "<filter>" when no string has been set.
        return(getManagementConfig().get(CommonFilterParameters.FILTER_STRING, CommonFilterParameters.FILTER_STRING_DEFAULT));
    }

    /**
     * Sets the filter string value
     *
     * @param filter FILTER_STRING value to be set
     */
    public void setFilter(String filter) {

        // The key is shared with CommonFilterReader.getFilter, which reads it from the runtime
        // config.
        getManagementConfig().put(CommonFilterParameters.FILTER_STRING, filter);
    }
}
