/*
 * Module contract supplying named init parameters, which InitParameterManager merges across the
 * selected beans.
 */
package com.ericsson.iptv.portal.fw.init;

import com.ericsson.iptv.portal.fw.module.JavaModuleIF;

import java.util.Map;

public interface InitParameterIF extends JavaModuleIF {
    public Map<String, Object> getInitParameters();
}
