/*
 * A single module-id prefix whose matching modules are disabled.
 */
package com.ericsson.iptv.portal.fw.config;

public interface PortalFilterConfig {
	public String getFilter();
}
