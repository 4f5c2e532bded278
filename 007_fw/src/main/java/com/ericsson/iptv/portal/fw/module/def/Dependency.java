package com.ericsson.iptv.portal.fw.module.def;

/**
 * A reference to another module and the version of its interface.
 */
public class Dependency {
	private final String id;
	private final Version version;

	/**
	 * Neither argument is checked, so a null id or version is kept as given.
	 */
	public Dependency(String id, Version version) {
		this.id = id;
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public Version getVersion() {
		return version;
	}
}
