package com.ericsson.iptv.portal.fw.config.mbean;

/**
 * Class containing the parameter names and default values for the CommonFilterMBean
 *
 */
public class CommonFilterParameters {
    //  Filter string of this module filter
    protected static final String FILTER_STRING = "FILTER_STRING";
    /**
     * This literal is what both the manager and the reader return for an unset filter.
     */
    protected static final String FILTER_STRING_DEFAULT = "<filter>";
}
