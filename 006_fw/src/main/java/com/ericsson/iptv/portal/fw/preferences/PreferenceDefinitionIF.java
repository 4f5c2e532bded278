/*
 * Module supplying the PreferenceDefinition of one preference key for a given device and user.
 */
package com.ericsson.iptv.portal.fw.preferences;

import com.ericsson.iptv.portal.fw.preferences.def.PreferenceDefinition;

public interface PreferenceDefinitionIF extends PreferenceBaseIF
{
	public String getPreferenceKey();

	public PreferenceDefinition getPreferenceDefinition(String deviceId, String userId);
}
