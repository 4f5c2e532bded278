package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigReader;
import com.ericsson.iptv.portal.fw.config.PortalFilterConfig;

public class CommonFilterReader extends ConfigReader implements PortalFilterConfig {

    /**
     * Gets this filter's string or default value
     *
     * @return filter string or default value
     */
    public String getFilter() {

        // Returns "<filter>" for an unset filter.
        return (getRuntimeConfig().get(CommonFilterParameters.FILTER_STRING, CommonFilterParameters.FILTER_STRING_DEFAULT));
    }
}
