package com.ericsson.iptv.portal.fw.config.mbean;

/**
 * Interface defining management operations for the CommonConfigMBean
 *
 */
public interface CommonConfigManagerMBean {

    /**
     * Returns the current INDENT_JSON or default
     *
     * @return the current INDENT_JSON or default
     */
    public boolean getIndentJSON();

    /**
     * Sets the INDENT_JSON configuration parameter
     *
     * @param indent the value of INDENT_JSON to be set
     */
    public void setIndentJSON(boolean indent);

    /**
     * Returns the current SW_POLL_INTERVAL or default
     *
     * @return the current SW_POLL_INTERVAL or default
     */
    public int getSwPollInterval();

    /**
     * Sets the SW_POLL_INTERVAL configuration parameter
     *
     * @param time the value of SW_POLL_INTERVAL to be set
     */
    public void setSwPollInterval(final int time);


    /**
     * Returns value of CACHE_CONTROL_MAX_AGE_PUBLIC_DATA or default
     *
     * @return value of CACHE_CONTROL_MAX_AGE_PUBLIC_DATA or default
     */
    public int getCacheControlMaxAgePublicData();

    /**
     * Sets CACHE_CONTROL_MAX_AGE_PUBLIC_DATA parameter
     *
     * @param time value of CACHE_CONTROL_MAX_AGE_PUBLIC_DATA to be set in portal config
     */
    public void setCacheControlMaxAgePublicData(final int time);

    /**
     * Returns value of CACHE_CONTROL_MAX_AGE_USER_DATA or default
     *
     * @return value of CACHE_CONTROL_MAX_AGE_USER_DATA or default
     */
    public int getCacheControlMaxAgeUserData();

    /**
     * Sets CACHE_CONTROL_MAX_AGE_USER_DATA parameter
     *
     * @param time value of CACHE_CONTROL_MAX_AGE_USER_DATA to be set in portal config
     */
    public void setCacheControlMaxAgeUserData(final int time);

    /**
     * Returns value of CACHE_CONTROL_MAX_AGE_STATIC_DATA or default
     *
     * @return value of CACHE_CONTROL_MAX_AGE_STATIC_DATA or default
     */
    public int getCacheControlMaxAgeStaticData();

    /**
     * Sets CACHE_CONTROL_MAX_AGE_STATIC_DATA parameter
     *
     * @param time value of CACHE_CONTROL_MAX_AGE_STATIC_DATA to be set in portal config
     */
    public void setCacheControlMaxAgeStaticData(final int time);

    /**
     * Returns the current AUTHENTICATION_TYPE or default
     *
     * @return the current AUTHENTICATION_TYPE or default
     */
    public String getAuthenticationType();

    /**
     * Sets the AUTHENTICATION_TYPE configuration parameter
     *
     * @param type the value of AUTHENTICATION_TYPE to be set
     */
    public void setAuthenticationType(final String type);

    /**
     * Returns the current SPLASH_IMAGE_URL or default
     *
     * @return the current SPLASH_IMAGE_URL or default
     */
    public String getSplashImageURL();

    /**
     * Sets the SPLASH_IMAGE_URL configuration parameter
     *
     * @param url the value of SPLASH_IMAGE_URL to be set
     */
    public void setSplashImageURL(final String url);

    /**
     * Returns the current LOG_TYPE or default
     *
     * @return the current LOG_TYPE or default
     */
    public String getLogType();

    /**
     * Sets the LOG_TYPE configuration parameter
     *
     * @param type the value of LOG_TYPE to be set
     */
    public void setLogType(final String type);

    /**
     * Returns the current LOG_LEVEL or default
     *
     * @return the current LOG_LEVEL or default
     */
    public String getLogLevel();

    /**
     * Sets the LOG_LEVEL configuration parameter
     *
     * @param level the value of LOG_LEVEL to be set
     */
    public void setLogLevel(final String level);

    /**
     * Returns value of DEFAULT_SKIN_ID in managementConfig
     *
     * @return value of DEFAULT_SKIN_ID or default
     */
    public String getDefaultSkinId();

    /**
     * Sets DEFAULT_SKIN_ID parameter in managementConfig
     *
     * @param defaultSkinId value of DEFAULT_SKIN_ID to be set in managementConfig
     */
    public void setDefaultSkinId(final String defaultSkinId);
}
