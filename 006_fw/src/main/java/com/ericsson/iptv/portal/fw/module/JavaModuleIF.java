/*
 * Identity and constraints that each module exposes for id-prefix filtering and constraint
 * matching.
 */
package com.ericsson.iptv.portal.fw.module;

import java.util.Map;

public interface JavaModuleIF {
    public String getModuleId();
    public Map<String, String> getConstraints();
}
