/*
 * IAP-backed log override, bound to entries that match the log schema pattern under a v1
 * partition. PortalFWConfigIAPImpl.getCustomLogs builds these by iterating its "log" children, and
 * the two mandatory fields are returned as stored.
 */
package com.ericsson.iptv.portal.fw.config.iap;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.iap.config.MandatoryParam;
import com.ericsson.iptv.iap.config.PropertySchema;
import com.ericsson.iptv.iap.config.RuntimeConfig;
import com.ericsson.iptv.portal.fw.config.CustomLogConfig;

@PropertySchema (packageName = CustomLogConfigIAPImpl.PACKAGE_NAME)
public class CustomLogConfigIAPImpl extends RuntimeConfig implements CustomLogConfig {

	// Public and constant so the PropertySchema annotation above can refer to it.
	public static final String PACKAGE_NAME = "com.ericsson.iptv.portal.fw.v1.*.log.*"; 
	
	@MandatoryParam (desc = "The name of a JavaScript module. This can also be a prefix that will match all modules starting with that prefix.")
	public String logName;
	
	@MandatoryParam (desc = "A log level to be applied to the specified module. Valid values are TRACE, DEBUG, WARN, ERROR, FATAL, INFO")
	public String logLevel;

	// Takes the entry's package name and passes it to RuntimeConfig, unlike the other child
	// configs, which use no-argument constructors.
	public CustomLogConfigIAPImpl(String packageName) throws ConfigurationException {
		super(packageName);
	}



    @Override
    public String getLogName() {
        return logName;
    }



    @Override
    public String getLogLevel() {
        return logLevel;
    }
}
