/*
 * Exercises the portal framework against the JVM's platform MBean server, which all tests share,
 * so each test removes the beans and listeners it adds. One test drives an artifact's
 * servlet-context lifecycle and watches its notifications; another registers module definitions
 * and reads them back through Module MBeans. A third runs a small MBeanManagerBase subclass to see
 * which artifacts broadcasts and collect calls reach, and the last checks that the static-data
 * cache filter picks up a new max age only after a configuration_update notification. Prefixes
 * p1-, p2- and p3- keep each test's ObjectNames apart.
 */
package com.ericsson.iptv.portal.fw.mbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;
import com.ericsson.iptv.portal.common.artifacts.ComparableVersion;
import com.ericsson.iptv.portal.fw.artifact.ArtifactBase;
import com.ericsson.iptv.portal.fw.cache.StaticDataCacheControlFilter;
import com.ericsson.iptv.portal.fw.module.FwModuleRegister;
import com.ericsson.iptv.portal.fw.module.def.AbstractionModuleDef;
import com.ericsson.iptv.portal.fw.module.def.CodeModuleDef;
import com.ericsson.iptv.portal.fw.module.def.Dependency;
import com.ericsson.iptv.portal.fw.module.def.Interface;
import com.ericsson.iptv.portal.fw.module.def.InterfaceModuleDef;
import com.ericsson.iptv.portal.fw.module.def.ModuleDef;
import com.ericsson.iptv.portal.fw.module.def.Version;
import com.ericsson.iptv.portal.fw.module.mbean.Module;
import com.ericsson.iptv.portal.fw.notification.NotificationListenerIF;

public class FrameworkTest {

	static final MBeanServer SERVER = ManagementFactory.getPlatformMBeanServer();

	/**
	 * The context path is "/" + prefix + id + "-" + version, e.g. p2-, modules, 2.0 gives
	 * /p2-modules-2.0, which assertSameDef expects as base location.
	 */
	static ArtifactInfo info(final String prefix, final String id, final String version) {
		return new ArtifactInfo() {
			@Override
			public String getPartitionPrefix() {
				return prefix;
			}

			@Override
			public String getId() {
				return id;
			}

			@Override
			public ComparableVersion getVersion() {
				return new ComparableVersion(version);
			}

			@Override
			public String getContextPath() {
				return "/" + prefix + id + "-" + version;
			}
		};
	}

	/**
	 * Records lifecycle steps and every notification it receives in events; init registers the
	 * listener, so notifications sent after init reach it.
	 */
	static class Example extends ArtifactBase {
		final List<String> events = new ArrayList<String>();
		/**
		 * Each notification passed to the listener is appended to events.
		 */
		final NotificationListenerIF listener = events::add;

		@Override
		public void init() {
			events.add("init");
			getNotificationManager().registerNotificationListener(listener);
		}

		@Override
		public void destroy() {
			events.add("destroy");
		}
	}

	static MockServletContext exampleContext() {
		MockServletContext context = new MockServletContext("classpath:webapp");
		// The artifact is expected to read prefix p1-, id example and version 1.0 from this path,
		// as artifactStartsAndStops asserts.
		context.setContextPath("/p1-example-1.0");
		return context;
	}

	@Test
	public void artifactStartsAndStops() throws Exception {
		MockServletContext context = exampleContext();
		Example example = new Example();
		example.contextInitialized(new ServletContextEvent(context));
		assertSame(example, context.getAttribute(ArtifactBase.ARTIFACT_BASE_NAME));
		assertEquals("p1-", example.getArtifactInfo().getPartitionPrefix());
		assertEquals("1.0", example.getArtifactInfo().getVersion().toString());
		// The prefix goes into the domain, id and version into properties; the bean is expected to
		// disappear once the Example listener is removed after contextDestroyed.
		ObjectName manager = new ObjectName("com.ericsson.iptv.portal.p1-mbean:type=NotificationListener,id=example,version=1.0");
		assertTrue(SERVER.isRegistered(manager));
		example.contextDestroyed(new ServletContextEvent(context));
		// artifact_deployed follows init because init registers the listener first;
		// artifact_undeployed follows destroy, so the listener is still registered during
		// contextDestroyed.
		assertEquals(Arrays.asList("init", "artifact_deployed", "destroy", "artifact_undeployed"), example.events);
		example.getNotificationManager().unregisterNotificationListener(example.listener);
		assertFalse(SERVER.isRegistered(manager));
	}

	/**
	 * Compares field by field, since the round trip through an MBean yields a new object;
	 * dependency versions are compared by minor only, overrides by count only. Base location and
	 * code version come from the register's artifact, not from the definition.
	 */
	static void assertSameDef(ModuleDef expected, ModuleDef actual) {
		assertEquals(expected.getType(), actual.getType());
		assertEquals(expected.getId(), actual.getId());
		assertEquals(expected.getVersion().getMajor(), actual.getVersion().getMajor());
		assertEquals(expected.getVersion().getMinor(), actual.getVersion().getMinor());
		assertEquals(expected.getJsLocation(), actual.getJsLocation());
		assertEquals(expected.getConstraints(), actual.getConstraints());
		assertEquals(expected.getDependencies().length, actual.getDependencies().length);
		for (int i = 0; i < expected.getDependencies().length; i++) {
			assertEquals(expected.getDependencies()[i].getId(), actual.getDependencies()[i].getId());
			assertEquals(expected.getDependencies()[i].getVersion().getMinor(), actual.getDependencies()[i].getVersion().getMinor());
		}
		assertEquals(expected.getOverrides().length, actual.getOverrides().length);
		assertEquals(expected.getImplementing().length, actual.getImplementing().length);
		for (int i = 0; i < expected.getImplementing().length; i++) {
			assertEquals(expected.getImplementing()[i].getStatics(), actual.getImplementing()[i].getStatics());
		}
		assertEquals("/p2-modules-2.0", actual.getBaseLocation());
		assertEquals("2.0", actual.getCodeVersion().toString());
	}

	@Test
	public void moduleDefinitionsRoundTripThroughModuleMBeans() throws Exception {
		FwModuleRegister register = new FwModuleRegister();
		register.setMbeanServer(SERVER);
		register.setArtifactInfo(info("p2-", "modules", "2.0"));
		Interface[] player = { new Interface("player-if", new Version(1, 2), "statics.js") };
		Dependency[] deps = { new Dependency("core", new Version(2, 1)) };
		Dependency[] none = {};
		CodeModuleDef code = new CodeModuleDef("player", new Version(1, 0), "player.js", player, deps,
				new Dependency[] { new Dependency("oldplayer", new Version(1, 0)) }, Collections.singletonMap("device", "stb"));
		InterfaceModuleDef iface = new InterfaceModuleDef("player-if", new Version(1, 2), "if.js", new Interface[0], none, none,
				Collections.<String, String>emptyMap());
		AbstractionModuleDef abstraction = new AbstractionModuleDef("abstract", new Version(3, 0), "abs.js", new Interface[0], deps,
				none, Collections.<String, String>emptyMap());
		register.register(code);
		// Registering the same definition twice must not throw, and one unregister must still
		// leave the domain empty, as the final query checks.
		register.register(code);
		register.register(iface);
		register.register(abstraction);
		// The version property is the register's code version 2.0, not the module's 1.0, and the
		// device constraint becomes constraint-device.
		ObjectName codeName = new ObjectName("com.ericsson.iptv.portal.p2-fw:Type=Module,id=player,version=2.0,constraint-device=stb");
		assertSameDef(code, Module.create(SERVER, codeName).getDef());
		assertSameDef(iface, Module.create(SERVER, new ObjectName("com.ericsson.iptv.portal.p2-fw:Type=Module,id=player-if,version=2.0")).getDef());
		assertSameDef(abstraction, Module.create(SERVER, new ObjectName("com.ericsson.iptv.portal.p2-fw:Type=Module,id=abstract,version=2.0")).getDef());
		register.unregister(code);
		register.unregister(iface);
		register.unregister(abstraction);
		assertTrue(SERVER.queryNames(new ObjectName("com.ericsson.iptv.portal.p2-fw:*"), null).isEmpty());
	}

	/**
	 * Registers itself on construction; each action logs its first parameter and answers per
	 * command: 0 a one-entry list id-version, 1 a map from id to version, otherwise whether its
	 * version differs from the parameter.
	 */
	public static class TestManager extends MBeanManagerBase {
		final List<Object> received = new ArrayList<Object>();

		TestManager(ArtifactInfo info) {
			setArtifactInfo(info);
			setMbeanServer(SERVER);
			register();
		}

		@Override
		protected String getType() {
			return "Test";
		}

		@Override
		protected Object internalPerformAction(Integer command, Object[] params) {
			received.add(params[0]);
			switch (command) {
			case 0:
				return Collections.singletonList(getId() + "-" + getVersion());
			case 1:
				return Collections.singletonMap(getId(), getVersion());
			default:
				return !getVersion().equals(params[0]);
			}
		}
	}

	@Test
	public void managersAskTheNewestVersionOfEachArtifact() {
		TestManager old = new TestManager(info("p3-", "a", "1.9"));
		TestManager newest = new TestManager(info("p3-", "a", "1.10"));
		TestManager other = new TestManager(info("p3-", "b", "1.0"));
		// Only the newest version of each id is reached: a 1.10 beats 1.9, so versions compare
		// numerically, old receives nothing, and b's only version receives the call.
		newest.broadcast(9, new Object[] { "hello" });
		assertEquals(Collections.emptyList(), old.received);
		assertEquals(Arrays.asList("hello"), newest.received);
		assertEquals(Arrays.asList("hello"), other.received);
		// Each reached manager adds one entry; the list is sorted because the order of results
		// isn't fixed by the test.
		List<String> list = newest.collectList(0, new Object[] { null });
		Collections.sort(list);
		assertEquals(Arrays.asList("a-1.10", "b-1.0"), list);
		// Called on old, yet a maps to 1.10, so the answer comes from the newest a whichever
		// manager asks.
		assertEquals("1.10", old.<String, String>collectMap(1, new Object[] { null }).get("a"));
		// Command 2 reaches a 1.10 and b 1.0: with "2.0" both return true; with "1.0" b returns
		// false, so AND fails while OR holds.
		assertTrue(old.collectBooleanAnd(2, new Object[] { "2.0" }));
		assertFalse(old.collectBooleanAnd(2, new Object[] { "1.0" }));
		assertTrue(old.collectBooleanOr(2, new Object[] { "1.0" }));
		old.unregister();
		newest.unregister();
		other.unregister();
	}

	/**
	 * Standard MBean naming: the interface is the class name plus MBean, so the server exposes the
	 * CacheControlMaxAgeStaticData and Version attributes.
	 */
	public interface CacheStubMBean {
		Integer getCacheControlMaxAgeStaticData();

		String getVersion();
	}

	public static class CacheStub implements CacheStubMBean {
		/**
		 * Changed by the test after registration to see when the filter reads the attribute again.
		 */
		Integer maxAge;

		@Override
		public Integer getCacheControlMaxAgeStaticData() {
			return maxAge;
		}

		@Override
		public String getVersion() {
			return "1.0";
		}
	}

	static String cacheControl(StaticDataCacheControlFilter filter) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The request path lies under the example context path and a static folder; only the
		// resulting Cache-Control header is returned.
		filter.doFilter(new MockHttpServletRequest("GET", "/p1-example-1.0/static/app.js"), response, new MockFilterChain());
		return response.getHeader("Cache-Control");
	}

	@Test
	public void staticDataGetsTheConfiguredMaxAge() throws Exception {
		MockServletContext context = exampleContext();
		Example example = new Example();
		example.contextInitialized(new ServletContextEvent(context));
		StaticDataCacheControlFilter filter = new StaticDataCacheControlFilter();
		filter.init(new MockFilterConfig(context));
		// Before any Cache MBean exists the filter sends 604800 seconds, seven days.
		assertEquals("max-age=604800", cacheControl(filter));
		CacheStub cache = new CacheStub();
		cache.maxAge = 60;
		// Prefix, type Cache, id and version of the example artifact form the name the filter's
		// lookup is expected to find.
		ObjectName name = new ObjectName("com.ericsson.iptv.portal.p1-mbean:type=Cache,id=example,version=1.0");
		SERVER.registerMBean(cache, name);
		example.getNotificationManager().notification("configuration_update");
		assertEquals("max-age=60", cacheControl(filter));
		cache.maxAge = 120;
		// Changing the bean alone doesn't change responses; the value is read again only on the
		// next configuration_update notification.
		assertEquals("max-age=60", cacheControl(filter));
		example.getNotificationManager().notification("configuration_update");
		assertEquals("max-age=120", cacheControl(filter));
		SERVER.unregisterMBean(name);
		filter.destroy();
		example.getNotificationManager().unregisterNotificationListener(example.listener);
	}
}
