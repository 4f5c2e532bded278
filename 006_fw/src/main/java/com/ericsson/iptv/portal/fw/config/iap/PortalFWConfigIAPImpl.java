/*
 * Binds the framework settings stored in the IAP configuration service to public annotated fields,
 * each with its default declared beside it, and serves them through PortalFWConfig.
 * FwConfigFactory obtains an instance through the static getPartition. The language, filter, skin
 * and log accessors reach child entries through inherited RuntimeConfig lookups. The primitive
 * getters unbox the Integer and Boolean fields, and string fields holding enum names are parsed
 * again on every call.
 */
package com.ericsson.iptv.portal.fw.config.iap;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.iap.config.OptionalParam;
import com.ericsson.iptv.iap.config.PropertySchema;
import com.ericsson.iptv.iap.config.RuntimeConfig;
import com.ericsson.iptv.portal.fw.config.AuthenticationType;
import com.ericsson.iptv.portal.fw.config.CustomLogConfig;
import com.ericsson.iptv.portal.fw.config.PortalFWConfig;
import com.ericsson.iptv.portal.fw.config.PortalFilterConfig;
import com.ericsson.iptv.portal.fw.config.PortalLanguageConfig;
import com.ericsson.iptv.portal.fw.config.PortalSkinConfig;
import com.ericsson.iptv.portal.fw.log.LogLevel;
import com.ericsson.iptv.portal.fw.log.LogType;

import java.util.ArrayList;
import java.util.List;

/**
 * Java based wrapper around the portal FW configuration.
 *
 */

@PropertySchema (packageName = "com.ericsson.iptv.portal.fw.v1.*")
public class PortalFWConfigIAPImpl extends RuntimeConfig implements PortalFWConfig {

    // The default configuration
    @OptionalParam(desc="Determines if all the output from the back-end should be indented for increased readability for debugging purposes. Should be set to false in normal operation.",
            defaultValue ="false")
    public Boolean indentJSON;

    // In minutes; the default of 120 means a poll every two hours.
    @OptionalParam(desc="Sets the time between polls for new Ericsson IAP Portal software for forced upgrade of the software, in minutes. Recommended value is >= 10",
            defaultValue ="120")
    public Integer swPollInterval;

    // In seconds, so 7200 is two hours; CacheInterceptor puts it in the X-json-cache header for
    // USER_DATA handlers.
    @OptionalParam(desc="Sets the caching time for private data in seconds.",
            defaultValue ="7200")
    public Integer cacheControlMaxAgeUserData;

    // In seconds, so 14400 is four hours; CacheInterceptor sends it as the public Cache-Control
    // max-age for PUBLIC_DATA handlers.
    @OptionalParam(desc="Sets the caching time for public data in seconds.",
            defaultValue ="14400")
    public Integer cacheControlMaxAgePublicData;

    // In seconds, so 604800 is seven days; CacheManager exposes this value.
    @OptionalParam(desc="Sets the caching time for static data in seconds.",
            defaultValue ="604800")
    public Integer cacheControlMaxAgeStaticData;

    // Stored as a string and matched in any letter case: the default upper-cases to
    // X3GPPASSERTEDIDENTITY, which is an AuthenticationType constant.
    @OptionalParam(desc="Set the type of authentication to be enforced by the portal.",
            defaultValue ="X3GPPassertedidentity")
    public String authenticationType;
    
    // In milliseconds: how long the browser waits before it starts showing the busy indicator.
    @OptionalParam(desc="Sets the ajax activity timeout time in milli seconds. This is the time the browser will wait until it starts showing the watch. The actuall time to when the watch is visible could not be controlled at all.",
            defaultValue ="250")
    public Integer ajaxActivityTimeout;

    @OptionalParam(desc="Sets the URL to the splash screen image used when portal startup and reloads.",
            defaultValue ="elogo.jpg")
    public String splashImageURL;
    
    // Parsed by getLogLevel on each call; a value that is not a LogLevel constant name makes that
    // getter throw ConfigurationException.
    @OptionalParam(desc="Sets the log level used in the client portal. Valid values are TRACE, DEBUG, WARN, ERROR, FATAL, INFO",
            defaultValue ="ERROR")
    public String logLevel;

    // Parsed by getLogType on each call in the same way, against LogType.
    @OptionalParam(desc="Sets the log type used in the client portal. Valid values are AJAX, CONSOLE, ALERT",
            defaultValue ="AJAX")
    public String logType;
    
    @OptionalParam(desc="Sets the default skin id used in the client portal. The skin id should be the instance name of one of the configured skins.")
    public String defaultSkinId;
    
	/*
	 * Get the languages configured in the portal.
	 */
	@Override
	public PortalLanguageConfig getLanguage(String name) throws ConfigurationException {
		// Looks up the named language among this partition's language children through the
		// inherited tryGetChild.
		return tryGetChild(PortalLanguageConfigIAPImpl.class, name);
	}
	
	@Override
	public List<PortalLanguageConfig> getAllLanguages() throws ConfigurationException {
		// The copy is needed because a list of the implementation class cannot be returned as a
		// list of the interface type; callers get their own list to change.
		List<PortalLanguageConfigIAPImpl> list = getChildren(PortalLanguageConfigIAPImpl.class);
		return new ArrayList<PortalLanguageConfig>(list);
	}
	
	/*
	 * Get the filters configured in the portal FW.
	 */
	@Override
	public PortalFilterConfig getFilter(String name) throws ConfigurationException {		
		return tryGetChild(PortalFilterConfigIAPImpl.class, name);
	}
	
	@Override
	public List<PortalFilterConfig> getAllFilters() throws ConfigurationException {
		// Same widening copy as getAllLanguages, for filter children.
		List<PortalFilterConfigIAPImpl> list = getChildren(PortalFilterConfigIAPImpl.class);
		return new ArrayList<PortalFilterConfig>(list);
	}
	
	/*
	 * Get the skins configured in the portal.
	 */
	@Override
	public PortalSkinConfig getSkin(String name) throws ConfigurationException {		
		return tryGetChild(PortalSkinConfigIAPImpl.class, name);
	}

	@Override
	public List<PortalSkinConfig> getAllSkins() throws ConfigurationException {
		// Same widening copy as getAllLanguages, for skin children.
		List<PortalSkinConfigIAPImpl> list = getChildren(PortalSkinConfigIAPImpl.class);
		return new ArrayList<PortalSkinConfig>(list);
	}

	
	public static PortalFWConfig getPartition(String name) throws ConfigurationException {
		// Delegates to the inherited tryLoadOrLoadDefault with the full partition name, which
		// FwConfigFactory builds from the artifact prefix plus "portal".
		return tryLoadOrLoadDefault(PortalFWConfigIAPImpl.class, name);
	}
	
	public static List<PortalFWConfig> getAllPartitions() throws ConfigurationException {
		// Loads every partition of this schema and copies them into a list of the interface type.
		List<PortalFWConfigIAPImpl> list = loadAll(PortalFWConfigIAPImpl.class);
		return new ArrayList<PortalFWConfig>(list);
	}
	
	@Override
	public boolean getIndentJSON() {
		// Unboxes the Boolean field into the primitive the interface returns.
		return indentJSON;
	}

	@Override
	public int getSwPollInterval() {
		return swPollInterval;
	}

	@Override
	public int getCacheControlMaxAgeUserData() {
		return cacheControlMaxAgeUserData;
	}

	@Override
	public int getCacheControlMaxAgePublicData() {
		return cacheControlMaxAgePublicData;
	}

	@Override
	public int getCacheControlMaxAgeStaticData() {
		return cacheControlMaxAgeStaticData;
	}
	
	public int getAjaxActivityTimeout() {
		return ajaxActivityTimeout;
	}
	
	public String getSplashImageURL() {
		return splashImageURL;
	}

	@Override
	public AuthenticationType getAuthenticationType() throws ConfigurationException {
		try {
			// Upper-casing lets any letter case match, e.g. "unsecure" gives UNSECURE. A name that
			// matches no constant makes valueOf throw IllegalArgumentException, which is rethrown
			// as the checked ConfigurationException the interface declares.
			return AuthenticationType.valueOf(authenticationType.toUpperCase());
		} catch (IllegalArgumentException e) {
			throw new ConfigurationException("Configuration of authenticationType contains illegal value", e);
		}
	}
	
	@Override
    public List<CustomLogConfig> getCustomLogs() throws ConfigurationException {
        // Collects the children under the "log" key as CustomLogConfigIAPImpl, whose schema
        // pattern ends in .log.*.
        List<CustomLogConfigIAPImpl> list = iterate("log", CustomLogConfigIAPImpl.class);
        return new ArrayList<CustomLogConfig>(list);
    }

    public LogLevel getLogLevel() throws ConfigurationException {
		try {
			// Same case-insensitive parsing as getAuthenticationType, against LogLevel.
			return LogLevel.valueOf(logLevel.toUpperCase());
		} catch (IllegalArgumentException e) {
			throw new ConfigurationException("Configuration of logLevel contains illegal value", e);
		}
	}
    
    public LogType getLogType() throws ConfigurationException {
		try {
			// Same case-insensitive parsing, against LogType.
			return LogType.valueOf(logType.toUpperCase());
		} catch (IllegalArgumentException e) {
			throw new ConfigurationException("Configuration of logType contains illegal value", e);
		}
	}

    public String getDefaultSkinId() throws ConfigurationException {
    	// Returned as stored; nothing here checks that a skin whose getSkinId equals this value
    	// exists.
    	return defaultSkinId;
    }
}
