/*
 * Module reading every key/value preference for a device and user, and storing one key under a
 * Basis.
 */
package com.ericsson.iptv.portal.fw.preferences;

import com.ericsson.iptv.portal.fw.preferences.def.Basis;

import java.util.Map;

public interface GeneralPreferenceStorageIF extends PreferenceBaseIF
{
	public Map<String, String> getPreferenceValues(String deviceId, String userId);
	
	public void storePreference(String deviceId, String userId, String key, String value, Basis basis);
}
