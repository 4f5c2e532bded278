/*
 * Read-only view of the framework settings, implemented by both backends that FwConfigFactory
 * chooses between. Scalar values such as cache max-ages, poll interval and JSON indentation come
 * back as primitives. Named children (languages, filters, skins) are looked up one at a time by
 * name or listed in full. Methods that parse stored strings into enums or load children declare
 * ConfigurationException for bad or unreadable values.
 */
package com.ericsson.iptv.portal.fw.config;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.fw.log.LogLevel;
import com.ericsson.iptv.portal.fw.log.LogType;

import java.util.List;

public interface PortalFWConfig {
	public boolean getIndentJSON();
	public int getSwPollInterval();
    public int getCacheControlMaxAgeUserData();
    public int getCacheControlMaxAgePublicData();
    public int getCacheControlMaxAgeStaticData();

    public AuthenticationType getAuthenticationType() throws ConfigurationException;
 
	public PortalLanguageConfig getLanguage(String name) throws ConfigurationException;
	public List<PortalLanguageConfig> getAllLanguages() throws ConfigurationException;
	
	public PortalFilterConfig getFilter(String name) throws ConfigurationException;
	public List<PortalFilterConfig> getAllFilters() throws ConfigurationException;

	public PortalSkinConfig getSkin(String name) throws ConfigurationException;
	public List<PortalSkinConfig> getAllSkins() throws ConfigurationException;
	

	public int getAjaxActivityTimeout();
	public String getSplashImageURL();
	public LogType getLogType() throws ConfigurationException;
	public LogLevel getLogLevel() throws ConfigurationException;
	public List<CustomLogConfig> getCustomLogs() throws ConfigurationException;
	public String getDefaultSkinId() throws ConfigurationException;

}
