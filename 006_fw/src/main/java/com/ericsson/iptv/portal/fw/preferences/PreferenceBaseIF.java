/*
 * Common supertype of the preference module interfaces, with no methods of its own.
 */
package com.ericsson.iptv.portal.fw.preferences;

import com.ericsson.iptv.portal.fw.module.JavaModuleIF;

public interface PreferenceBaseIF extends JavaModuleIF
{
}
