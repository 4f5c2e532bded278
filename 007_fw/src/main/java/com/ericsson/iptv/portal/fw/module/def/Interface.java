/*
 * Immutable interface entry of a module: its id, its version and a statics string, which Module
 * packs into a four-element array.
 */
package com.ericsson.iptv.portal.fw.module.def;

public class Interface {
	private String id;
	private Version version;
	private String statics;

	public Interface(String id, Version version, String statics) {
		this.id = id;
		this.version = version;
		this.statics = statics;
	}

	public String getId() {
		return id;
	}

	public Version getVersion() {
		return version;
	}

	public String getStatics() {
		return statics;
	}
}
