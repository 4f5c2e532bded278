/*
 * A selectable skin: its id, display name and module constraints.
 */
package com.ericsson.iptv.portal.fw.config;

import java.util.List;

public interface PortalSkinConfig {
	public String getSkinId();
	public String getSkinName();
	public List<String> getConstraint();
}
