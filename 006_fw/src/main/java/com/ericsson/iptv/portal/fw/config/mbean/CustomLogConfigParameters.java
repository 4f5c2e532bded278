/*
 * Shared configuration keys and their fallback values, used by both the custom-log manager and the
 * custom-log reader.
 */
package com.ericsson.iptv.portal.fw.config.mbean;

public class CustomLogConfigParameters {

	protected static final String LOG_NAME = "LOG_NAME"; 
	protected static final String LOG_NAME_DEFAULT = "module-id"; 
	protected static final String LOG_LEVEL = "LOG_LEVEL"; 
	protected static final String LOG_LEVEL_DEFAULT = "ERROR"; 

}
