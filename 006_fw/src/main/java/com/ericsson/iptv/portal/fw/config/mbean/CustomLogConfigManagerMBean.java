/*
 * Exposes the custom log's name and level as readable and writable string attributes.
 */
package com.ericsson.iptv.portal.fw.config.mbean;

public interface CustomLogConfigManagerMBean {
	String getLogName();
	void setLogName( String logName );
	String getLogLevel();
	void setLogLevel( String logLevel );
}
