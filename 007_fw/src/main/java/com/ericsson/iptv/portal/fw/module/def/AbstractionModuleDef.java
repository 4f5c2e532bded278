/*
 * Module definition variant whose getType reports abstraction. All state comes from ModuleDef, and
 * AbstractionModule.getDef rebuilds it from an MBean.
 */
package com.ericsson.iptv.portal.fw.module.def;

import java.util.Map;

public class AbstractionModuleDef extends ModuleDef {
	public AbstractionModuleDef(String id, Version version, String jsLocation, Interface[] ints, Dependency[] deps, Dependency[] overrides, Map<String, String> constraints) {
		super(id, version, jsLocation, ints, deps, overrides, constraints);
	}

	@Override
	public String getType() {
		return "abstraction";
	}

}
