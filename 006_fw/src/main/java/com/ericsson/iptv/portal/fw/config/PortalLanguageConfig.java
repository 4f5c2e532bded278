/*
 * A selectable language: its key, display name and module constraints.
 */
package com.ericsson.iptv.portal.fw.config;

import java.util.List;

public interface PortalLanguageConfig {
	public String getKey();
	public String getName();
	public List<String> getConstraint();
}
