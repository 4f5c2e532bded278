package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.BaseConfigReader;
import com.ericsson.iptv.portal.fw.config.AuthenticationType;

/**
 * Reader implementation of the CommonConfig module
 *
 */
public class CommonConfigReader extends BaseConfigReader {

    /**
     * Gets INDENT_JSON parameter
     *
     * @return INDENT_JSON parameter
     */
    public boolean getIndentJSON() {

        // Reads the runtime config. The manager writes the management config under the same key.
        return (getRuntimeConfig().getBoolean(CommonConfigParameters.INDENT_JSON, CommonConfigParameters.INDENT_JSON_DEFAULT));
    }

    /**
     * Gets SW_POLL_INTERVAL parameter
     *
     * @return SW_POLL_INTERVAL parameter
     */
    public int getSwPollInterval() {

        return (getRuntimeConfig().getInt(CommonConfigParameters.SW_POLL_INTERVAL, CommonConfigParameters.SW_POLL_INTERVAL_DEFAULT));
    }

    /**
     * Returns value of CACHE_CONTROL_MAX_AGE_PUBLIC_DATA
     *
     * @return value of CACHE_CONTROL_MAX_AGE_PUBLIC_DATA
     */
    public int getCacheControlMaxAgePublicData() {

        return (getRuntimeConfig().getInt(CommonConfigParameters.CACHE_CONTROL_MAX_AGE_PUBLIC_DATA, CommonConfigParameters.CACHE_CONTROL_MAX_AGE_PUBLIC_DATA_DEFAULT));
    }

    /**
     * Returns value of CACHE_CONTROL_MAX_AGE_USER_DATA
     *
     * @return value of CACHE_CONTROL_MAX_AGE_USER_DATA
     */
    public int getCacheControlMaxAgeUserData() {

        return (getRuntimeConfig().getInt(CommonConfigParameters.CACHE_CONTROL_MAX_AGE_USER_DATA, CommonConfigParameters.CACHE_CONTROL_MAX_AGE_USER_DATA_DEFAULT));
    }

    /**
     * Returns value of CACHE_CONTROL_MAX_AGE_STATIC_DATA
     *
     * @return value of CACHE_CONTROL_MAX_AGE_STATIC_DATA
     */
    public int getCacheControlMaxAgeStaticData() {

        return (getRuntimeConfig().getInt(CommonConfigParameters.CACHE_CONTROL_MAX_AGE_STATIC_DATA, CommonConfigParameters.CACHE_CONTROL_MAX_AGE_STATIC_DATA_DEFAULT));
    }


    /**
     * Gets AUTHENTICATION_TYPE parameter
     *
     * @return AUTHENTICATION_TYPE parameter
     */
    public AuthenticationType getAuthenticationType() {

        // Upper-casing lets a stored value in any letter case match the enum constant name.
        // Unknown names throw IllegalArgumentException from valueOf, and a null from get would
        // throw NullPointerException.
        return (AuthenticationType.valueOf(getRuntimeConfig().get(CommonConfigParameters.AUTHENTICATION_TYPE, CommonConfigParameters.AUTHENTICATION_TYPE_DEFAULT).toUpperCase()));
    }

    /**
     * Returns the CommonLanguageListReader object for this config node
     *
     * @return List of languages for portal
     */
    public CommonLanguageListReader getLanguageList() {

        // The subnode name must match the one used in CommonConfigManager.initialize. The cast
        // assumes getSubNode returns an instance of the class that was passed in.
        return ((CommonLanguageListReader)getSubNode(CommonLanguageListReader.class, CommonConfigParameters.SUBNODE_LANGUAGE));
    }

    /**
     * Returns the CommonFilterListReader object for this config node
     *
     * @return list of filters for portal
     */
    public CommonFilterListReader getModuleFilterList() {

        // The name is shared with CommonConfigManager.initialize, which creates this node.
        return ((CommonFilterListReader)getSubNode(CommonFilterListReader.class, CommonConfigParameters.SUBNODE_MODULE_FILTER));
    }

    /**
     * Returns the CustomLogConfigListReader object for this config node
     *
     * @return list custom log configuration for portal
     */
    public CustomLogConfigListReader getCustomLogConfigList() {

        // The name is shared with CommonConfigManager.initialize, which creates this node.
        return ((CustomLogConfigListReader)getSubNode(CustomLogConfigListReader.class, CommonConfigParameters.SUBNODE_CUSTOM_LOG));
    }

    /**
     * Returns the CommonSkinListReader object for this config node
     *
     * @return list of skins
     */
    public CommonSkinListReader getSkinList() {

        // The name is shared with CommonConfigManager.initialize, which creates this node.
        return ((CommonSkinListReader)getSubNode(CommonSkinListReader.class, CommonConfigParameters.SUBNODE_SKIN));
    }

    /**
     * Returns AJAX_ACTIVITY_TIMEOUT parameter
     *
     * @return AJAX_ACTIVITY_TIMEOUT parameter
     */
    public int getAjaxActivityTimeout() {

        // Defaults to 50 when the key is unset. CommonConfigManager has no setter for this key.
        return (getRuntimeConfig().getInt(CommonConfigParameters.AJAX_ACTIVITY_TIMEOUT, CommonConfigParameters.AJAX_ACTIVITY_TIMEOUT_DEFAULT));
    }
    
    /**
     * Returns SPLASH_IMAGE_URL parameter
     *
     * @return SPLASH_IMAGE_URL parameter
     */
    public String getSplashImageURL() {

        return (getRuntimeConfig().get(CommonConfigParameters.SPLASH_IMAGE_URL, CommonConfigParameters.SPLASH_IMAGE_URL_DEFAULT));
    }

    /**
     * Returns LOG_LEVEL parameter
     *
     * @return LOG_LEVEL parameter
     */
    public String getLogLevel() {

        return (getRuntimeConfig().get(CommonConfigParameters.LOG_LEVEL, CommonConfigParameters.LOG_LEVEL_DEFAULT));
    }

    /**
     * Returns LOG_TYPE parameter
     *
     * @return LOG_TYPE parameter
     */
    public String getLogType() {

        return (getRuntimeConfig().get(CommonConfigParameters.LOG_TYPE, CommonConfigParameters.LOG_TYPE_DEFAULT));
    }

    /**
     * Returns value of DEFAULT_SKIN_ID in runtime config
     *
     * @return value of DEFAULT_SKIN_ID or default
     */
    public String getDefaultSkinId() {

        // May return null, because DEFAULT_SKIN_ID_DEFAULT is null.
        return (getRuntimeConfig().get(CommonConfigParameters.DEFAULT_SKIN_ID, CommonConfigParameters.DEFAULT_SKIN_ID_DEFAULT));
    }
}
