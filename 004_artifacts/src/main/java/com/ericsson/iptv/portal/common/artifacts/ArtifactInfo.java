package com.ericsson.iptv.portal.common.artifacts;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Representation of artifact info and it is initiated on the servlet context.
 */
public class ArtifactInfo {

	/**
   * The logger for this class.
   */
	private static final Log logger = LogFactory.getLog(ArtifactInfo.class);

	private String partitionPrefix;

	private String id;
	private ComparableVersion manifestVersion;
	private ComparableVersion usedVersion;
	private String contextPath;

	/**
	 * Sets the servlet context
	 * @param context the context to be set
	 * @throws ArtifactInfoException when configuring the servlet context
	 */
	public void setServletContext(ServletContext context) throws ArtifactInfoException {
		// Every field is derived from the context path and the main attributes of the deployed
		// manifest, so they are all set again on each call.
		try {
			Manifest manifest = new Manifest();
			try (InputStream manifestAsStream = context.getResourceAsStream("/META-INF/MANIFEST.MF")) {
				manifest.read(manifestAsStream);
			}
			Attributes atts = manifest.getMainAttributes();
			this.id = atts.getValue("artifact-id");
			String version = atts.getValue("artifact-version");
			this.manifestVersion = (version == null) ? null : new ComparableVersion(version);
			this.contextPath = context.getContextPath();
			if (this.id == null) {
				throw new ArtifactInfoException("No artifact-id found in /META-INF/MANIFEST.MF");
			}
			if (this.manifestVersion == null) {
				throw new ArtifactInfoException("No artifact-version found in /META-INF/MANIFEST.MF");
			}
			// This finds the first occurrence of the id, so a partition prefix that itself
			// contains the id will split the path at the wrong place.
			int nameStart = this.contextPath.indexOf(this.id);
			if (nameStart < 0) {
				throw new ArtifactInfoException("Artifact context path does not include its id");
			}
			// Index 1 skips the leading "/". For example, "/tv-web-2.1" with id "web" gives
			// nameStart 4 and prefix "tv-".
			this.partitionPrefix = this.contextPath.substring(1, nameStart);
			// Whatever follows the id is the deployed version. In the same example, this is
			// "-2.1".
			String tmpUsedVersion = this.contextPath.substring(nameStart + this.id.length());
			// A single separating dash is dropped, so "-2.1" becomes "2.1".
			if (tmpUsedVersion.startsWith("-")) {
				this.usedVersion = new ComparableVersion(tmpUsedVersion.substring(1));
			} else {
				this.usedVersion = new ComparableVersion(tmpUsedVersion);
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Artifact info detected: (" + this.id + "," + this.usedVersion + "," + this.contextPath + ")");
			}
		} catch (IOException e) {
			throw new ArtifactInfoException("Unable to get artifact info", e);
		}
	}

	/**
	 * Gets the servlet partition prefix
	 * @return the partition prefix
	 */
	public String getPartitionPrefix() {
		return this.partitionPrefix;
	}

	/**
	 * Gets the portal identifier
	 * @return the portal identifier
	 */
	public String getPortalId() {
		// For the prefix "tv-", this gives "tv-portal".
		return this.partitionPrefix + "portal";
	}

	/**
	 * Gets the artifact id
	 * @return the id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * Gets the artifact version from manifest
	 * @return the manifest version
	 */
	public ComparableVersion getManifestVersion() {
		return this.manifestVersion;
	}

	/**
	 * Gets the used artifact version
	 * @return the version
	 */
	public ComparableVersion getVersion() {
		return this.usedVersion;
	}

	/**
	 * Gets the artifact context path
	 * @return the context path
	 */
	public String getContextPath() {
		return this.contextPath;
	}
}
