/*
 * Checks that RuntimeConfig.load fills annotated public fields from the nodes TestNaming serves,
 * converting text to each field's type and applying defaults, and that a missing mandatory
 * property both throws and logs one alarm. The static block fills the store before any test runs;
 * a schema's packageName ending in * stands for the children of one parent, one instance each.
 */
package com.ericsson.iptv.iap.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class RuntimeConfigTest {

	static {
		// Calling TestNaming here also runs its static block, which installs it as the JNDI
		// factory before any load; every value is stored as text.
		TestNaming.node("test.portal", "name", "main", "port", "8080", "ratio", "0.5", "since", "0");
		TestNaming.node("test.portal.languages.en", "title", "English");
		TestNaming.node("test.portal.languages.sv", "title", "Svenska");
		// Has a property, but not the mandatory one that Broken declares.
		TestNaming.node("test.broken", "other", "x");
	}

	@PropertySchema(packageName = "test.portal", desc = "a portal")
	public static class Portal extends RuntimeConfig {
		@MandatoryParam(desc = "name")
		public String name;
		@MandatoryParam(desc = "port")
		public Integer port;
		@OptionalParam(desc = "ratio")
		public Double ratio;
		@OptionalParam(desc = "since")
		public Date since;
		/**
		 * Absent from the node, so the test expects the default text true converted to
		 * Boolean.TRUE; size has no default and stays null.
		 */
		@OptionalParam(desc = "enabled", defaultValue = "true")
		public Boolean enabled;
		@OptionalParam(desc = "no default")
		public Long size;

		public List<Language> languages() {
			return getChildren(Language.class);
		}
	}

	@PropertySchema(packageName = "test.portal.languages.*")
	public static class Language extends RuntimeConfig {
		@OptionalParam(desc = "title", defaultValue = "untitled")
		public String title;

		/**
		 * The test expects the segment the wildcard matched, such as en or sv.
		 */
		String id() {
			return getLastInstanceId();
		}
	}

	@PropertySchema(packageName = "test.broken")
	public static class Broken extends RuntimeConfig {
		@MandatoryParam(desc = "required")
		public String required;
	}

	@Test
	public void loadsTypedValuesDefaultsAndChildren() throws Exception {
		Portal portal = RuntimeConfig.load(Portal.class);
		assertEquals("main", portal.name);
		assertEquals(Integer.valueOf(8080), portal.port);
		assertEquals(Double.valueOf(0.5), portal.ratio);
		// The stored text 0 is expected to come back as new Date(0).
		assertEquals(new Date(0), portal.since);
		assertEquals(Boolean.TRUE, portal.enabled);
		assertNull(portal.size);
		List<String> titles = new ArrayList<String>();
		for (Language language : portal.languages()) {
			titles.add(language.id() + "=" + language.title);
		}
		// Sorted because the children come from a HashMap scan in TestNaming, which fixes no
		// order.
		java.util.Collections.sort(titles);
		assertEquals(Arrays.asList("en=English", "sv=Svenska"), titles);
		assertEquals("English", RuntimeConfig.load(Language.class, "en").title);
		// No fi node exists: tryLoad gives null, while loadDefault builds an instance from
		// defaults alone, so title is untitled.
		assertNull(RuntimeConfig.tryLoad(Language.class, "fi"));
		assertEquals("untitled", RuntimeConfig.loadDefault(Language.class, "fi").title);
		assertEquals("untitled", RuntimeConfig.tryLoadOrLoadDefault(Language.class, "de").title);
		assertEquals("Svenska", RuntimeConfig.tryLoadOrLoadDefault(Language.class, "sv").title);
	}

	@Test
	public void missingMandatoryPropertyFailsAndRaisesTheAlarm() {
		final List<String> alarms = new ArrayList<String>();
		Logger.getLogger("notifications.config").addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				alarms.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		try {
			RuntimeConfig.load(Broken.class);
			fail();
		} catch (ConfigurationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("required"));
		}
		// Exactly one record reaches the notifications.config logger, and its message starts with
		// the fixed alarm prefix.
		assertEquals(1, alarms.size());
		assertTrue(alarms.get(0).startsWith("#::#ConfigurationError#::#"));
	}
}
