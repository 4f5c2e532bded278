package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.fw.config.AuthenticationType;

/**
 * Class containing the parameter names and default values for the CommonConfigMBean
 *
 */
public class CommonConfigParameters {
    /**
     * Subnode identifiers
     */
    public static final String SUBNODE_LANGUAGE = "language";
    public static final String SUBNODE_MODULE_FILTER = "filter";
    public static final String SUBNODE_CUSTOM_LOG = "log";
    public static final String SUBNODE_SKIN = "skin";


//    Debug pretty print of JSON messages (Default=false)
    protected static final String INDENT_JSON = "INDENT_JSON";
    /**
     * Off unless it is set explicitly.
     */
    protected static final boolean INDENT_JSON_DEFAULT = false;

//    Polling interval for new data (in minutes) (Default=120)
    protected static final String SW_POLL_INTERVAL = "SW_POLL_INTERVAL";
    /**
     * The value is in minutes: 120 is two hours. This sits inside the 10 to 1440 range that the
     * setter passes to putInt.
     */
    protected static final int SW_POLL_INTERVAL_DEFAULT = 120;

//    How long cache data is stored on the Web Browser and in the Web Server
    protected static final String CACHE_CONTROL_MAX_AGE_PUBLIC_DATA = "CACHE_CONTROL_MAX_AGE_PUBLIC_DATA";
    /**
     * The value is in seconds: 4 * 60 * 60 = 14400, which is 4 hours.
     */
    protected static final int CACHE_CONTROL_MAX_AGE_PUBLIC_DATA_DEFAULT = 4 * 60 * 60;

//    How long cache data is stored on the Web Browser but not in the Web Server
    protected static final String CACHE_CONTROL_MAX_AGE_USER_DATA = "CACHE_CONTROL_MAX_AGE_USER_DATA";
    /**
     * Also 14400 seconds, the same as public data.
     */
    protected static final int CACHE_CONTROL_MAX_AGE_USER_DATA_DEFAULT = 4 * 60 * 60;

    //    How long cache data is stored on the Web Browser and in the Web Server
    protected static final String CACHE_CONTROL_MAX_AGE_STATIC_DATA = "CACHE_CONTROL_MAX_AGE_STATIC_DATA";
    /**
     * The value is in seconds: 7 * 24 * 60 * 60 = 604800, which is 7 days.
     */
    protected static final int CACHE_CONTROL_MAX_AGE_STATIC_DATA_DEFAULT = 7 * 24 * 60 * 60;

//    Authentication Method
    protected static final String AUTHENTICATION_TYPE = "AUTHENTICATION_TYPE";
    /**
     * The default comes from the enum's toString. The reader upper-cases the stored text before
     * calling valueOf, so this default must round-trip through that step.
     */
    protected static final String AUTHENTICATION_TYPE_DEFAULT = AuthenticationType.X3GPPASSERTEDIDENTITY.toString();

//    Timeout value given to the Web Browser
    protected static final String AJAX_ACTIVITY_TIMEOUT = "AJAX_ACTIVITY_TIMEOUT";
    /**
     * CommonConfigManager has no accessor for this key. Only CommonConfigReader reads it.
     */
    protected static final int AJAX_ACTIVITY_TIMEOUT_DEFAULT = 50;
    
//    URL of the splash image
    protected static final String SPLASH_IMAGE_URL = "SPLASH_IMAGE_URL";
    protected static final String SPLASH_IMAGE_URL_DEFAULT = "elogo.jpg";

//    Level and type of logger
    protected static final String LOG_LEVEL = "LOG_LEVEL";
    protected static final String LOG_LEVEL_DEFAULT = "ERROR";
    
    protected static final String LOG_TYPE = "LOG_TYPE";
    protected static final String LOG_TYPE_DEFAULT = "AJAX";

    //    Default skin ID
    protected static final String DEFAULT_SKIN_ID = "DEFAULT_SKIN_ID";
    /**
     * Getters return null for this key until a value is set.
     */
    protected static final String DEFAULT_SKIN_ID_DEFAULT = null;

}
