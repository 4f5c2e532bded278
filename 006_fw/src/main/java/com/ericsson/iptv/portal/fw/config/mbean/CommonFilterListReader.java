package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigReader;

public class CommonFilterListReader extends ConfigReader {
    /**
     * Retrieves a single config for given filter
     *
     * @param filter filter to be retrieved
     * @return CommonFilterReader for the given filter
     */
    public CommonFilterReader getFilter(String filter) {

        // The name must match a node created through CommonFilterListManager.
        return((CommonFilterReader) getSubNode(CommonFilterReader.class, filter));
    }
}
