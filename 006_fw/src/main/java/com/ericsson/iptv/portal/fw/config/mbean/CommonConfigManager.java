package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.BaseConfigManager;
import com.ericsson.iptv.portal.fw.config.FwConfigFactory;

/**
 * ConfigManager for CommonConfigMBean.  Inherits and implements the CommonConfigManagerMBean.
 *
 */
public class CommonConfigManager extends BaseConfigManager implements CommonConfigManagerMBean {

    /**
     * Passes to super() whether the current config type is other than MBEAN
     */
    public CommonConfigManager() {

        // The flag is true for every config type except MBEAN. It is read once, when the object is
        // built, so a later change to currentConfigType does not affect this instance. What the
        // flag does is decided in BaseConfigManager.
        super(FwConfigFactory.currentConfigType != FwConfigFactory.ConfigType.MBEAN);
    }

    /**
     * Creates the various ConfigManager submodules
     */
    public void initialize() {

        // Each subnode is created under a name from CommonConfigParameters. CommonConfigReader
        // looks up the same nodes by the same names, so a name must be changed on both sides
        // together or the reader will not find its node.
        createSubNode(CommonLanguageListManager.class, CommonConfigParameters.SUBNODE_LANGUAGE);
        createSubNode(CommonFilterListManager.class, CommonConfigParameters.SUBNODE_MODULE_FILTER);
        createSubNode(CommonSkinListManager.class, CommonConfigParameters.SUBNODE_SKIN);
        createSubNode(CustomLogConfigListManager.class, CommonConfigParameters.SUBNODE_CUSTOM_LOG);
    }

    /**
     * Sets the INDENT_JSON parameter in the ManagementConfig object
     *
     * @param indent the value of INDENT_JSON to be set in the ManagementConfig object
     */
    public void setIndentJSON(boolean indent) {

        // The key is shared with CommonConfigReader.getIndentJSON, which reads it from the runtime
        // config and defaults to false.
        getManagementConfig().putBoolean(CommonConfigParameters.INDENT_JSON, indent);
    }

    /**
     * Returns the current value of INDENT_JSON in the ManagementConfig object
     *
     * @return the current value of INDENT_JSON in the ManagementConfig object
     */
    public boolean getIndentJSON() {

        return getManagementConfig().getBoolean(CommonConfigParameters.INDENT_JSON, CommonConfigParameters.INDENT_JSON_DEFAULT);
    }

    /**
     * Sets the SW_POLL_INTERVAL parameter in the ManagementConfig object
     *
     * @param time the value of SW_POLL_INTERVAL to be set in the ManagementConfig object
     */
    public void setSwPollInterval(int time) {

        // The bounds handed to putInt are 10 and 1440 minutes, where 1440 = 24*60, one day. The
        // default of 120 lies inside this range. How a value outside the bounds is treated is
        // decided by putInt.
        getManagementConfig().putInt(CommonConfigParameters.SW_POLL_INTERVAL, time, 10, 24*60/*1440*/);
    }

    /**
     * Returns the current value of SW_POLL_INTERVAL in the ManagementConfig object
     *
     * @return the current value of SW_POLL_INTERVAL in the ManagementConfig object
     */
    public int getSwPollInterval() {

        // Returns 120 minutes when the key is unset.
        return getManagementConfig().getInt(CommonConfigParameters.SW_POLL_INTERVAL, CommonConfigParameters.SW_POLL_INTERVAL_DEFAULT);
    }


    /**
     * Returns value of CACHE_CONTROL_MAX_AGE_PUBLIC_DATA or default
     *
     * @return value of CACHE_CONTROL_MAX_AGE_PUBLIC_DATA or default
     */
    @Override
    public int getCacheControlMaxAgePublicData() {

        return (getManagementConfig().getInt(CommonConfigParameters.CACHE_CONTROL_MAX_AGE_PUBLIC_DATA, CommonConfigParameters.CACHE_CONTROL_MAX_AGE_PUBLIC_DATA_DEFAULT));
    }

    /**
     * Accepts 0 to 1000000000 seconds. Public and user data both default to 14400 seconds, which
     * is 4 hours.
     */
    @Override
    public void setCacheControlMaxAgePublicData(int time) {

        // The bounds match the other two cache-control setters, so all three max-age values share
        // one valid range.
        getManagementConfig().putInt(CommonConfigParameters.CACHE_CONTROL_MAX_AGE_PUBLIC_DATA, time, 0, 1000000000);
    }

    /**
     * Returns value of CACHE_CONTROL_MAX_AGE_USER_DATA or default
     *
     * @return value of CACHE_CONTROL_MAX_AGE_USER_DATA or default
     */
    @Override
    public int getCacheControlMaxAgeUserData() {

        return (getManagementConfig().getInt(CommonConfigParameters.CACHE_CONTROL_MAX_AGE_USER_DATA, CommonConfigParameters.CACHE_CONTROL_MAX_AGE_USER_DATA_DEFAULT));
    }

    @Override
    public void setCacheControlMaxAgeUserData(int time) {

        // Uses the same 0 to 1000000000 second bounds as public data.
        getManagementConfig().putInt(CommonConfigParameters.CACHE_CONTROL_MAX_AGE_USER_DATA, time, 0, 1000000000);
    }

    /**
     * Returns value of CACHE_CONTROL_MAX_AGE_STATIC_DATA or default
     *
     * @return value of CACHE_CONTROL_MAX_AGE_STATIC_DATA or default
     */
    @Override
    public int getCacheControlMaxAgeStaticData() {

        return (getManagementConfig().getInt(CommonConfigParameters.CACHE_CONTROL_MAX_AGE_STATIC_DATA, CommonConfigParameters.CACHE_CONTROL_MAX_AGE_STATIC_DATA_DEFAULT));
    }

    @Override
    public void setCacheControlMaxAgeStaticData(int time) {

        // Uses the same bounds as the other max ages. The default here is 604800 seconds, which is
        // 7 days.
        getManagementConfig().putInt(CommonConfigParameters.CACHE_CONTROL_MAX_AGE_STATIC_DATA, time, 0, 1000000000);
    }

    /**
     * Returns the current value of AUTHENTICATION_TYPE in the ManagementConfig object
     *
     * @return the current value of AUTHENTICATION_TYPE in the ManagementConfig object
     */
    public String getAuthenticationType() {

        // Any string stored here is later upper-cased by CommonConfigReader and passed to
        // AuthenticationType.valueOf. A value that names no enum constant will throw
        // IllegalArgumentException on the reader side, not here.
        return getManagementConfig().get(CommonConfigParameters.AUTHENTICATION_TYPE, CommonConfigParameters.AUTHENTICATION_TYPE_DEFAULT);
    }

    /**
     * Sets the AUTHENTICATION_TYPE parameter in the ManagementConfig object
     *
     * @param type the value of AUTHENTICATION_TYPE to be set in the ManagementConfig object
     */
    public void setAuthenticationType(String type) {

        // No check is made here. A value that AuthenticationType cannot parse is only rejected
        // when CommonConfigReader reads it.
        getManagementConfig().put(CommonConfigParameters.AUTHENTICATION_TYPE, type);
    }

    /**
     * Returns the current value of LOG_LEVEL in the ManagementConfig object
     *
     * @return the current value of LOG_LEVEL in the ManagementConfig object
     */
    public String getLogLevel() {

        return getManagementConfig().get(CommonConfigParameters.LOG_LEVEL, CommonConfigParameters.LOG_LEVEL_DEFAULT);
    }

    /**
     * Returns the current value of LOG_TYPE in the ManagementConfig object
     *
     * @return the current value of LOG_TYPE in the ManagementConfig object
     */
    public String getLogType() {

        return getManagementConfig().get(CommonConfigParameters.LOG_TYPE, CommonConfigParameters.LOG_TYPE_DEFAULT);
    }

    /**
     * Returns the current value of SPLASH_IMAGE_URL in the ManagementConfig object
     *
     * @return the current value of SPLASH_IMAGE_URL in the ManagementConfig object
     */
    public String getSplashImageURL() {

        return getManagementConfig().get(CommonConfigParameters.SPLASH_IMAGE_URL, CommonConfigParameters.SPLASH_IMAGE_URL_DEFAULT);
    }

    /**
     * Sets the LOG_LEVEL parameter in the ManagementConfig object
     *
     * @param level the value of LOG_LEVEL to be set in the ManagementConfig object
     */
    public void setLogLevel(String level) {

        // A null level makes the preferences store throw NullPointerException before anything is
        // stored.
        getManagementConfig().put(CommonConfigParameters.LOG_LEVEL, level);
    }

    /**
     * Sets the LOG_TYPE parameter in the ManagementConfig object
     *
     * @param type the value of LOG_TYPE to be set in the ManagementConfig object
     */
    public void setLogType(String type) {

        // As with setLogLevel, a null type throws NullPointerException here.
        getManagementConfig().put(CommonConfigParameters.LOG_TYPE, type);
    }

    /**
     * Sets the SPLASH_IMAGE_URL parameter in the ManagementConfig object
     *
     * @param url the value of SPLASH_IMAGE_URL to be set in the ManagementConfig object
     */
    public void setSplashImageURL(String url) {

        getManagementConfig().put(CommonConfigParameters.SPLASH_IMAGE_URL, url);
    }

    /**
     * Returns value of DEFAULT_SKIN_ID in managementConfig
     *
     * @return value of DEFAULT_SKIN_ID or default
     */
    @Override
    public String getDefaultSkinId() {

        // The default is null, so this returns null when no default skin has been set.
        return (getManagementConfig().get(CommonConfigParameters.DEFAULT_SKIN_ID, CommonConfigParameters.DEFAULT_SKIN_ID_DEFAULT));
    }

    /**
     * Sets DEFAULT_SKIN_ID parameter in managementConfig
     *
     * @param defaultSkinId value of DEFAULT_SKIN_ID to be set in managementConfig
     */
    @Override
    public void setDefaultSkinId(String defaultSkinId) {

        getManagementConfig().put(CommonConfigParameters.DEFAULT_SKIN_ID, defaultSkinId);
    }
}
