package com.ericsson.iptv.portal.fw.preferences;

/**
 * Storage for exactly one preference, identified by getPreferenceKey().
 */
public interface PreferenceStorageIF extends PreferenceBaseIF
{

	/**
	 * Stores the value.
	 * 
	 * The value is stored under the key returned by getPreferenceKey()
	 * 
	 * @param deviceId The ID of the device
	 * @param userId The ID of the user
	 * @param value The value to store
	 */
	public void storePreference(String deviceId, String userId, String value);

	public String getPreferenceValue(String deviceId, String userId);
	
	public String getPreferenceKey();

}
