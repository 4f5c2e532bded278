/*
 * Answers framework configuration queries by delegating to one CommonConfigReader built for a
 * given artifact. Scalar settings pass straight through. List settings are rebuilt on every call
 * by walking the child names of the matching list reader and looking up each child by name. Log
 * level and log type strings are upper-cased and mapped to enum constants. Instances are created
 * only through getPartition, which builds and initializes a new reader each time it is called.
 */
package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;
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
 * PortalFWConfig implementation backed by the MBean configuration readers.
 */
public class PortalFWConfigMBeanImpl implements PortalFWConfig{
		
	/**
	 * Assigned once in the constructor and used by every getter; an instance is returned only if
	 * this setup completed.
	 */
	private CommonConfigReader commonConfigReader = null;
	
	/**
	 * The artifact info is set before afterPropertiesSet is called, so initialization runs with it
	 * in place. Any failure, checked or unchecked, is rethrown as a RuntimeException, so setup
	 * errors reach getPartition callers as RuntimeException rather than as ConfigurationException.
	 */
	private PortalFWConfigMBeanImpl(ArtifactInfo info) throws RuntimeException {
		try {
			commonConfigReader = new CommonConfigReader();
			commonConfigReader.setArtifactInfo(info);
			commonConfigReader.afterPropertiesSet();
		} catch (Exception e) {
			throw new RuntimeException("Failed initilize MBean configuration reader.",e);
		}
	}
	
	/**
	 * Returns a new instance on every call; nothing is cached, so each call repeats the reader
	 * setup.
	 */
	public static PortalFWConfig getPartition(ArtifactInfo info) throws ConfigurationException {
		return new PortalFWConfigMBeanImpl(info);
	}

	@Override
	public List<PortalFilterConfig> getAllFilters() throws ConfigurationException {
		List<PortalFilterConfig> result = new ArrayList<PortalFilterConfig>();
		CommonFilterListReader list = commonConfigReader.getModuleFilterList();
		// Result order follows getChildrenNames, and the list is empty when there are no children;
		// the language and skin lists below are built the same way.
		for (String name : list.getChildrenNames()){ result.add(list.getFilter(name)); }		
		return result;
	}

	@Override
	public List<PortalLanguageConfig> getAllLanguages() throws ConfigurationException {
		List<PortalLanguageConfig> result = new ArrayList<PortalLanguageConfig>();
		CommonLanguageListReader list = commonConfigReader.getLanguageList();
		for (String name : list.getChildrenNames()){ result.add(list.getLanguage(name)); }		
		return result;
	}

	@Override
	public List<PortalSkinConfig> getAllSkins() throws ConfigurationException {
		List<PortalSkinConfig> result = new ArrayList<PortalSkinConfig>();
		CommonSkinListReader list = commonConfigReader.getSkinList();
		for (String name : list.getChildrenNames()){ result.add(list.getSkin(name)); }		
		return result;
	}

	@Override
	public int getCacheControlMaxAgePublicData() {
		return commonConfigReader.getCacheControlMaxAgePublicData();
	}

	@Override
	public int getCacheControlMaxAgeUserData() {
		return commonConfigReader.getCacheControlMaxAgeUserData();
	}

	@Override
	public int getCacheControlMaxAgeStaticData() {
		return commonConfigReader.getCacheControlMaxAgeStaticData();
	}

	@Override
	public PortalFilterConfig getFilter(String id) throws ConfigurationException {
		return commonConfigReader.getModuleFilterList().getFilter(id);
	}

	@Override
	public boolean getIndentJSON() {
		return commonConfigReader.getIndentJSON();
	}

	@Override
	public PortalLanguageConfig getLanguage(String id) throws ConfigurationException {
		return commonConfigReader.getLanguageList().getLanguage(id);
	}

	@Override
	public PortalSkinConfig getSkin(String id) throws ConfigurationException {
		return commonConfigReader.getSkinList().getSkin(id);
	}
	
	@Override
	public int getSwPollInterval() {
		return commonConfigReader.getSwPollInterval();
	}

	@Override
	public int getAjaxActivityTimeout() {
		return commonConfigReader.getAjaxActivityTimeout();
	}

	@Override
	public AuthenticationType getAuthenticationType() throws ConfigurationException {
		return commonConfigReader.getAuthenticationType();
	}

	@Override
	public String getSplashImageURL() {
		return commonConfigReader.getSplashImageURL();
	}

	@Override
	public List<CustomLogConfig> getCustomLogs() {
		List<CustomLogConfig> result = new ArrayList<CustomLogConfig>();
		CustomLogConfigListReader list = commonConfigReader.getCustomLogConfigList();
		// Each child name is resolved through getCustomLog, so the entries are
		// CustomLogConfigReader instances exposed as CustomLogConfig.
		for (String name : list.getChildrenNames()){ 
			result.add(list.getCustomLog(name)); 
		}
		return result;
	}

	@Override
	public LogLevel getLogLevel() {
		// The mapping ignores case: a stored "warn" is looked up as WARN. A string with no
		// matching constant makes valueOf throw IllegalArgumentException.
		return LogLevel.valueOf(commonConfigReader.getLogLevel().toUpperCase());
	}

	@Override
	public LogType getLogType() {
		// Same case-insensitive conversion as getLogLevel, applied to the LogType constants.
		return LogType.valueOf(commonConfigReader.getLogType().toUpperCase());
	}

	@Override
	public String getDefaultSkinId() throws ConfigurationException {
		return commonConfigReader.getDefaultSkinId();
	}
}
