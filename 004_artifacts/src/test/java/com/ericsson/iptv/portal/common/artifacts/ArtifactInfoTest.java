/*
 * Checks that ArtifactInfo takes the id and manifest version from the servlet context's manifest
 * and the partition prefix and version from the context path, refusing a path that lacks the id.
 */
package com.ericsson.iptv.portal.common.artifacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;

import org.junit.Test;

public class ArtifactInfoTest {

	/**
	 * Proxy answering only getContextPath and the manifest resource; every other call returns
	 * null.
	 */
	static ServletContext context(final String contextPath, final String id, final String version) {
		final String manifest = "Manifest-Version: 1.0\nartifact-id: " + id + "\nartifact-version: " + version + "\n";
		return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
				new Class<?>[] { ServletContext.class }, (proxy, method, args) -> {
					if (method.getName().equals("getContextPath")) {
						return contextPath;
					}
					if (method.getName().equals("getResourceAsStream") && "/META-INF/MANIFEST.MF".equals(args[0])) {
						return (InputStream) new ByteArrayInputStream(manifest.getBytes("UTF-8"));
					}
					return null;
				});
	}

	@Test
	public void readsIdVersionAndPrefixFromManifestAndContextPath() {
		ArtifactInfo info = new ArtifactInfo();
		info.setServletContext(context("/tv-web-2.1", "web", "2.1-SNAPSHOT"));
		assertEquals("web", info.getId());
		// From /tv-web-2.1 the test expects prefix tv-, portal id tv-portal and version 2.1 taken
		// from the path.
		assertEquals("tv-", info.getPartitionPrefix());
		assertEquals("tv-portal", info.getPortalId());
		assertEquals("2.1", info.getVersion().toString());
		assertEquals("2.1-SNAPSHOT", info.getManifestVersion().toString());
		// Maven ordering puts 2.1-SNAPSHOT before 2.1, and 1.9 before 1.10 because segments
		// compare as numbers.
		assertTrue(info.getManifestVersion().compareTo(info.getVersion()) < 0);
		assertTrue(new ComparableVersion("1.9").compareTo(new ComparableVersion("1.10")) < 0);
	}

	@Test(expected = ArtifactInfoException.class)
	public void contextPathWithoutIdIsRefused() {
		// The manifest id web does not appear in /tv-other-2.1, so setServletContext throws.
		new ArtifactInfo().setServletContext(context("/tv-other-2.1", "web", "2.1"));
	}
}
