package com.ericsson.iptv.portal.common.artifacts;

/**
 * An artifact version, ordered as Maven orders versions; toString() gives back the original text.
 */
public class ComparableVersion extends org.apache.maven.artifact.versioning.ComparableVersion {

	/**
	 * Adds nothing to the Maven class; 1.9 sorts before 1.10.
	 */
	public ComparableVersion(String version) {
		super(version);
	}
}
