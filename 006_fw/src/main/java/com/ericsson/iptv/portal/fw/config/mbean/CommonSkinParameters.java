package com.ericsson.iptv.portal.fw.config.mbean;

import java.util.Arrays;
import java.util.List;

/**
 * Class containing the skin names and default values for the CommonSkinMBean
 *
 */
public class CommonSkinParameters {

    // The skin name that will be displayed to the end user
    protected static final String SKIN_NAME = "SKIN_NAME";
    protected static final String SKIN_NAME_DEFAULT = "Ericsson SD PAL";

    // List of skin constraint values
    protected static final String SKIN_CONSTRAINTS = "SKIN_CONSTRAINTS";
    /**
     * Arrays.asList gives a fixed-size list that every caller shares. Changing its size throws
     * UnsupportedOperationException.
     */
    protected static final List<String> SKIN_CONSTRAINTS_DEFAULT = Arrays.asList("ericsson-sd-pal");

}
