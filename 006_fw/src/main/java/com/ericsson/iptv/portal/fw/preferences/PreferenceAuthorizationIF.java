/*
 * Module stating which Rights are needed to write one preference key.
 */
package com.ericsson.iptv.portal.fw.preferences;

import com.ericsson.iptv.portal.fw.preferences.def.Rights;

public interface PreferenceAuthorizationIF extends PreferenceBaseIF
{
	public String getPreferenceKey();
	
	public Rights getWriteRights();
}
