/*
 * One per-module log override: a module name or prefix and its level.
 */
package com.ericsson.iptv.portal.fw.config;

public interface CustomLogConfig {
	public String getLogName();
	public String getLogLevel();
}
