/*
 * Base holder for a module definition. Identity, interface version, script location, implemented
 * interfaces, dependencies, overrides and constraints are fixed at construction. The artifact's
 * base location and code version are attached later through setArtifactInfo, and subclasses differ
 * only in the type string they report.
 */
package com.ericsson.iptv.portal.fw.module.def;

import com.ericsson.iptv.portal.common.artifacts.ComparableVersion;

import java.util.Map;

public abstract class ModuleDef {
	private final String id;
	private final Version version;
	private final String jsLocation;
	private final Dependency[] deps;
	private final Interface[] implementing;
	private final Dependency[] overrides;
	private final Map<String, String> constraints;

	/**
	 * Both fields stay null until setArtifactInfo runs. FwModuleRegister.register and each Module
	 * getDef call it before handing the definition on.
	 */
	private String baseLocation;
	private ComparableVersion codeVersion;

	public ModuleDef(String id, Version version, String jsLocation,
			Interface[] ints, Dependency[] deps, Dependency[] overrides, Map<String, String> constraints) {
		this.id = id;
		this.version = version;
		this.jsLocation = jsLocation;
		this.implementing = ints;
		this.deps = deps;
		this.overrides = overrides;
		this.constraints = constraints;
	}

	public String getId() {
		return id;
	}

	public Version getVersion() {
		return version;
	}

	public Interface[] getImplementing() {
		return implementing;
	}

	public Dependency[] getDependencies() {
		return deps;
	}

	public Dependency[] getOverrides() {
		return overrides;
	}

	public Map<String, String> getConstraints() {
		return constraints;
	}

	public String getJsLocation() {
	    return jsLocation;
	}

	public String getBaseLocation() {
		return baseLocation;
	}

	public ComparableVersion getCodeVersion() {
		return codeVersion;
	}

	public void setArtifactInfo(String baseLocation, ComparableVersion codeVersion) {
		this.baseLocation = baseLocation;
		this.codeVersion = codeVersion;
	}

	/**
	 * The shown subclasses return code, interface or abstraction, matching the TYPE of the
	 * corresponding Module class.
	 */
	public abstract String getType();
}
