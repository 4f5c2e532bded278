/*
 * Looks up one custom-log entry by id, casting getSubNode's result to CustomLogConfigReader.
 */
package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigReader;

public class CustomLogConfigListReader extends ConfigReader {

	public CustomLogConfigReader getCustomLog(String id){ return  (CustomLogConfigReader) getSubNode(CustomLogConfigReader.class, id);}
}
