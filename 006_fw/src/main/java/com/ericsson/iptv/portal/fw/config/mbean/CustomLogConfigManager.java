/*
 * Management-side accessors for one custom log. Getters read the LOG_NAME and LOG_LEVEL keys of
 * the management configuration and fall back to "module-id" and "ERROR" when a key is unset.
 * Setters store the given string under the same key.
 */
package com.ericsson.iptv.portal.fw.config.mbean;

import static com.ericsson.iptv.portal.fw.config.mbean.CustomLogConfigParameters.LOG_LEVEL;
import static com.ericsson.iptv.portal.fw.config.mbean.CustomLogConfigParameters.LOG_LEVEL_DEFAULT;
import static com.ericsson.iptv.portal.fw.config.mbean.CustomLogConfigParameters.LOG_NAME;
import static com.ericsson.iptv.portal.fw.config.mbean.CustomLogConfigParameters.LOG_NAME_DEFAULT;

import com.ericsson.iptv.portal.configurationutil.ConfigManager;

public class CustomLogConfigManager extends ConfigManager implements CustomLogConfigManagerMBean {

	@Override
	public String getLogName() {
		return getManagementConfig().get(LOG_NAME, LOG_NAME_DEFAULT);
	}

	@Override
	public void setLogName(String logName) {
		getManagementConfig().put(LOG_NAME, logName);
	}

	@Override
	public String getLogLevel() {
		return getManagementConfig().get(LOG_LEVEL, LOG_LEVEL_DEFAULT);
	}

	@Override
	public void setLogLevel(String logLevel) {
		// The level is stored exactly as given, with no check against any list of level names.
		getManagementConfig().put(LOG_LEVEL, logLevel);
	}

}
