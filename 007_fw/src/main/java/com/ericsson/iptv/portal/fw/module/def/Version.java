/*
 * Immutable major and minor pair naming a module interface version; it defines no comparison or
 * equality of its own.
 */
package com.ericsson.iptv.portal.fw.module.def;

/**
 * The version of a module interface.
 */
public class Version {
	private final int major;
	private final int minor;

	public Version(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}
}
