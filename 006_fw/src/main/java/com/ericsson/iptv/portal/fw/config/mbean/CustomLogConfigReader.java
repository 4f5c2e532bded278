/*
 * Read-only runtime view of one custom log entry, as returned by the list reader's getCustomLog.
 * Each getter looks up its key in the runtime configuration and falls back to the shared default
 * when the key is unset.
 */
package com.ericsson.iptv.portal.fw.config.mbean;

import static com.ericsson.iptv.portal.fw.config.mbean.CustomLogConfigParameters.LOG_LEVEL;
import static com.ericsson.iptv.portal.fw.config.mbean.CustomLogConfigParameters.LOG_LEVEL_DEFAULT;
import static com.ericsson.iptv.portal.fw.config.mbean.CustomLogConfigParameters.LOG_NAME;
import static com.ericsson.iptv.portal.fw.config.mbean.CustomLogConfigParameters.LOG_NAME_DEFAULT;

import com.ericsson.iptv.portal.configurationutil.ConfigReader;
import com.ericsson.iptv.portal.fw.config.CustomLogConfig;

public class CustomLogConfigReader extends ConfigReader implements
		CustomLogConfig {

	@Override
	public String getLogName() {
		return getRuntimeConfig().get(LOG_NAME, LOG_NAME_DEFAULT);
	}

	@Override
	public String getLogLevel() {
		// The level stays a plain string here; unlike the framework-wide log level, it is not
		// converted to a LogLevel constant.
		return getRuntimeConfig().get(LOG_LEVEL, LOG_LEVEL_DEFAULT);
	}
}
