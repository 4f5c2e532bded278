/*
 * Integration tests that boot the portal framework in a Spring web context from
 * fw-test-context.xml and drive it through JMX and mock HTTP requests. start() runs the artifact
 * listener with context path /t1-fwtest-1.0 and then refreshes the context; stop() closes the
 * context and then destroys the artifact. All tests share that one context and the platform MBean
 * server, so settings written over JMX, such as the authentication type or the public max age,
 * remain for tests that run later. Plugin and Updates are fetched from the context as beans; the
 * handler classes only carry annotations the interceptors read.
 */
package com.ericsson.iptv.portal.fw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContextEvent;
import javax.servlet.http.Cookie;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ericsson.iptv.portal.common.artifacts.ComparableVersion;
import com.ericsson.iptv.portal.fw.artifact.ArtifactBase;
import com.ericsson.iptv.portal.fw.auth.AuthInterceptor;
import com.ericsson.iptv.portal.fw.auth.AuthRequired;
import com.ericsson.iptv.portal.fw.auth.AuthType;
import com.ericsson.iptv.portal.fw.auth.UserIdAccessor;
import com.ericsson.iptv.portal.fw.cache.Cache;
import com.ericsson.iptv.portal.fw.cache.CacheInterceptor;
import com.ericsson.iptv.portal.fw.cache.CacheType;
import com.ericsson.iptv.portal.fw.config.FwConfigFactory;
import com.ericsson.iptv.portal.fw.config.PortalFWConfig;
import com.ericsson.iptv.portal.fw.constraint.ConstraintProviderIF;
import com.ericsson.iptv.portal.fw.constraint.mbean.ConstraintManager;
import com.ericsson.iptv.portal.fw.discovery.DiscoveryIF;
import com.ericsson.iptv.portal.fw.discovery.mbean.DiscoveryManager;
import com.ericsson.iptv.portal.fw.exceptions.NotLoggedInException;
import com.ericsson.iptv.portal.fw.init.InitParameterIF;
import com.ericsson.iptv.portal.fw.init.mbean.InitParameterManager;
import com.ericsson.iptv.portal.fw.module.FwModuleFactory;
import com.ericsson.iptv.portal.fw.module.def.CodeModuleDef;
import com.ericsson.iptv.portal.fw.module.def.Dependency;
import com.ericsson.iptv.portal.fw.module.def.Interface;
import com.ericsson.iptv.portal.fw.module.def.ModuleDef;
import com.ericsson.iptv.portal.fw.module.def.Version;
import com.ericsson.iptv.portal.fw.notification.NotificationListenerIF;
import com.ericsson.iptv.portal.fw.periodicpoll.PeriodicPollIF;
import com.ericsson.iptv.portal.fw.periodicpoll.mbean.PeriodicPollManager;
import com.ericsson.iptv.portal.fw.preferences.GeneralPreferenceStorageIF;
import com.ericsson.iptv.portal.fw.preferences.PreferenceAuthorizationIF;
import com.ericsson.iptv.portal.fw.preferences.PreferenceDefinitionIF;
import com.ericsson.iptv.portal.fw.preferences.def.Basis;
import com.ericsson.iptv.portal.fw.preferences.def.Option;
import com.ericsson.iptv.portal.fw.preferences.def.PreferenceDefinition;
import com.ericsson.iptv.portal.fw.preferences.def.Rights;
import com.ericsson.iptv.portal.fw.preferences.def.Type;
import com.ericsson.iptv.portal.fw.preferences.mbean.PreferenceManager;
import com.ericsson.iptv.portal.fw.spring.ExceptionView;
import com.ericsson.iptv.portal.fw.spring.JSONStringView;
import com.ericsson.iptv.portal.fw.spring.ValidatingUrlHandlerMapping;
import com.ericsson.iptv.portal.fw.usermodel.UserType;

public class FwContextTest {

	/**
	 * The platform server, where the test expects the framework to register its configuration and
	 * cache MBeans.
	 */
	static final MBeanServer SERVER = ManagementFactory.getPlatformMBeanServer();
	/**
	 * Root configuration node for partition t1-, package fwtest and version 1.0, matching the
	 * context path set in start(); sub-nodes are reached by appending .language, .skin or .filter,
	 * and a filter instance by .filter plus its name.
	 */
	static final String CONFIG = "com.ericsson.iptv.portal.t1-config:type=Configurator,package=fwtest,version=1.0,node=t1-cfg";

	/**
	 * Only its servlet-context listener hooks are used; init and destroy do nothing.
	 */
	static ArtifactBase artifact = new ArtifactBase() {
		@Override
		public void init() {
		}

		@Override
		public void destroy() {
		}
	};
	/**
	 * Built once in start() and shared by every test.
	 */
	static XmlWebApplicationContext context = new XmlWebApplicationContext();

	/** A plug-in module of every kind the managers collect. */
	public static class Plugin implements ConstraintProviderIF, InitParameterIF, PeriodicPollIF, DiscoveryIF,
			GeneralPreferenceStorageIF, PreferenceAuthorizationIF, PreferenceDefinitionIF {
		/**
		 * Module id, also the prefix of poll results and of the preference key.
		 */
		final String id;
		/**
		 * Constraints this module requires, returned as given by getConstraints().
		 */
		final Map<String, String> constraints;
		/**
		 * Records each storePreference call by key, ignoring device, user and basis;
		 * getPreferenceValues returns this same map.
		 */
		final Map<String, String> stored = new HashMap<String, String>();
		/**
		 * Gets subscriberId@macAddress appended on each discover call, so tests can see which
		 * plugins were reached.
		 */
		final List<String> discovered = new ArrayList<String>();

		public Plugin(String id, Map<String, String> constraints) {
			this.id = id;
			this.constraints = constraints;
		}

		public String getModuleId() {
			return id;
		}

		public Map<String, String> getConstraints() {
			return constraints;
		}

		/**
		 * Always module mapped to a one-element list of the id, so ConstraintManager collects one
		 * module entry per matching plugin.
		 */
		public Map<String, List<String>> getConstraints(String userId, String deviceId, Map<String, String> userInfo) {
			return Collections.singletonMap("module", Arrays.asList(id));
		}

		public Map<String, Object> getInitParameters() {
			return Collections.<String, Object>singletonMap(id, "init");
		}

		/**
		 * One entry id:userId, e.g. tv.plain:u1 for id tv.plain and user u1.
		 */
		public List<String> poll(String userId, String deviceId) {
			return Arrays.asList(id + ":" + userId);
		}

		public void discover(String subscriberId, String macAddress, String authService, Map<String, List<String>> constraints) {
			discovered.add(subscriberId + "@" + macAddress);
		}

		public Map<String, String> getPreferenceValues(String deviceId, String userId) {
			return stored;
		}

		public void storePreference(String deviceId, String userId, String key, String value, Basis basis) {
			stored.put(key, value);
		}

		/**
		 * e.g. tv.plain.theme, the key the authorisation checks below use.
		 */
		public String getPreferenceKey() {
			return id + ".theme";
		}

		public Rights getWriteRights() {
			return Rights.SUPERUSER;
		}

		/**
		 * A new definition on each call: an ENUM with the single option dark, USER basis,
		 * SUPERUSER write rights and position 1; display text and default stay null.
		 */
		public PreferenceDefinition getPreferenceDefinition(String deviceId, String userId) {
			PreferenceDefinition def = new PreferenceDefinition();
			def.setType(Type.ENUM);
			def.setOptions(Arrays.asList(new Option("dark", "Dark")));
			def.setBasis(Basis.USER);
			def.setWriteRights(Rights.SUPERUSER);
			def.setPosition(1);
			return def;
		}
	}

	/**
	 * Counts configuration_update notifications; any other type is ignored.
	 */
	public static class Updates implements NotificationListenerIF {
		int count;

		public void notification(String type) {
			if (type.equals("configuration_update")) {
				count++;
			}
		}
	}

	@BeforeClass
	public static void start() {
		// Resources resolve under classpath:webapp.
		MockServletContext servletContext = new MockServletContext("classpath:webapp");
		// The names in CONFIG and the cache MBean use t1- and version 1.0 from this path, and
		// preference keys are expected to get the portal id t1-portal.
		servletContext.setContextPath("/t1-fwtest-1.0");
		// Runs before refresh(), so the artifact is set up before any bean is created; stop()
		// reverses the order.
		artifact.contextInitialized(new ServletContextEvent(servletContext));
		context.setServletContext(servletContext);
		context.setConfigLocation("classpath:fw-test-context.xml");
		context.refresh();
	}

	@AfterClass
	public static void stop() {
		context.close();
		artifact.contextDestroyed(new ServletContextEvent(context.getServletContext()));
	}

	/**
	 * Turns name, value pairs into single-value lists, e.g. device, hd gives {device=[hd]}; no
	 * arguments give an empty map.
	 */
	static Map<String, List<String>> constraints(String... keysAndValues) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			result.put(keysAndValues[i], Arrays.asList(keysAndValues[i + 1]));
		}
		return result;
	}

	/**
	 * The test calls this again after a change rather than reusing an earlier result.
	 */
	static PortalFWConfig config() {
		return context.getBean(FwConfigFactory.class).getPortalFWConfig();
	}

	@Test
	public void configurationEditedOverJmxIsReadBackAndAnnounced() throws Exception {
		Updates updates = context.getBean(Updates.class);
		int before = updates.count;
		// The JMX writes below are expected to raise at least one configuration_update
		// notification in Updates.
		SERVER.setAttribute(new ObjectName(CONFIG), new javax.management.Attribute("CacheControlMaxAgePublicData", 60));
		SERVER.invoke(new ObjectName(CONFIG + ".language"), "addLanguage", new Object[] { "sv" }, new String[] { "java.lang.String" });
		// The skin is added before it is made the default, so getSkin(getDefaultSkinId()) finds
		// it.
		SERVER.invoke(new ObjectName(CONFIG + ".skin"), "addSkin", new Object[] { "dark" }, new String[] { "java.lang.String" });
		SERVER.setAttribute(new ObjectName(CONFIG), new javax.management.Attribute("DefaultSkinId", "dark"));
		assertTrue(updates.count > before);
		PortalFWConfig config = config();
		assertEquals(60, config.getCacheControlMaxAgePublicData());
		assertEquals("sv", config.getLanguage("sv").getKey());
		assertEquals("dark", config.getSkin(config.getDefaultSkinId()).getSkinId());
		SERVER.invoke(new ObjectName(CONFIG + ".language"), "removeLanguage", new Object[] { "sv" }, new String[] { "java.lang.String" });
		// After removeLanguage, no configured language has key sv.
		for (com.ericsson.iptv.portal.fw.config.PortalLanguageConfig language : config().getAllLanguages()) {
			assertFalse("sv".equals(language.getKey()));
		}
		// A separate Cache MBean of the same artifact; its static-data max age is expected to be
		// 604800.
		assertEquals(604800, SERVER.getAttribute(new ObjectName("com.ericsson.iptv.portal.t1-mbean:type=Cache,id=fwtest,version=1.0"),
				"CacheControlMaxAgeStaticData"));
	}

	@Test
	public void modulesAreDiscoveredFilteredAndOverridden() throws Exception {
		FwModuleFactory factory = context.getBean(FwModuleFactory.class);
		// player requires device=hd and lists oldplayer at 1.0 as the module it overrides;
		// oldplayer and hidden.menu have no constraints.
		factory.register(new CodeModuleDef("player", new Version(1, 0), "player.js", new Interface[0], new Dependency[0],
				new Dependency[] { new Dependency("oldplayer", new Version(1, 0)) }, Collections.singletonMap("device", "hd")));
		factory.register(new CodeModuleDef("oldplayer", new Version(1, 0), "old.js", new Interface[0], new Dependency[0],
				new Dependency[0], Collections.<String, String>emptyMap()));
		factory.register(new CodeModuleDef("hidden.menu", new Version(1, 0), "menu.js", new Interface[0], new Dependency[0],
				new Dependency[0], Collections.<String, String>emptyMap()));
		// addFilter creates node .filter.hidden; with its Filter set to hidden, the test expects
		// hidden.menu gone from getModules() and, with no constraints, only tv.plain answering
		// poll.
		SERVER.invoke(new ObjectName(CONFIG + ".filter"), "addFilter", new Object[] { "hidden" }, new String[] { "java.lang.String" });
		SERVER.setAttribute(new ObjectName(CONFIG + ".filter.hidden"), new javax.management.Attribute("Filter", "hidden"));
		try {
			assertEquals(Arrays.asList("tv.plain:u1"), context.getBean(PeriodicPollManager.class).poll(constraints(), "u1", "d1"));
			Map<String, SortedMap<ComparableVersion, List<ModuleDef>>> modules = factory.getModules();
			assertEquals(new java.util.HashSet<String>(Arrays.asList("player", "oldplayer")), modules.keySet());
			// With device=sd, player's hd constraint fails and only oldplayer is left.
			assertEquals(Collections.singleton("oldplayer"), factory.filterOnConstraints(modules, constraints("device", "sd")).keySet());
			// With device=hd both pass the constraint filter, then the override filter drops
			// oldplayer because player overrides it.
			assertEquals(Collections.singleton("player"),
					factory.filterOnOverrides(factory.filterOnConstraints(modules, constraints("device", "hd"))).keySet());
		} finally {
			// Removed in finally so the filter cannot leak into other tests, which expect
			// hidden.module to be collected.
			SERVER.invoke(new ObjectName(CONFIG + ".filter"), "removeFilter", new Object[] { "hidden" }, new String[] { "java.lang.String" });
		}
	}

	@Test
	public void managersCollectFromMatchingPlugins() throws Exception {
		Map<String, List<String>> hd = constraints("device", "hd");
		// Each plugin adds its id as an init parameter key; all three plugins are expected to
		// match device=hd.
		assertEquals(new java.util.HashSet<String>(Arrays.asList("tv.plain", "tv.hd", "hidden.module")),
				context.getBean(InitParameterManager.class).getInitParameters(hd).keySet());
		Map<String, List<String>> collected = context.getBean(ConstraintManager.class).getConstraints(constraints("device", "hd"), "u1", "d1",
				Collections.<String, String>emptyMap());
		assertEquals(Arrays.asList("hd"), collected.get("device"));
		// device=hd passes through unchanged, and module holds one id from each of the three
		// plugins.
		assertEquals(3, collected.get("module").size());
		context.getBean(DiscoveryManager.class).discover("s1", "mac", "auth", constraints());
		// With no constraints, discovery reaches plainModule but not hdModule.
		assertEquals(Arrays.asList("s1@mac"), context.getBean("plainModule", Plugin.class).discovered);
		assertTrue(context.getBean("hdModule", Plugin.class).discovered.isEmpty());

		PreferenceManager preferences = context.getBean(PreferenceManager.class);
		preferences.storePreference("d1", "u1", constraints(), "color%pid;", "red", Basis.USER);
		// On the way to storage -t1-portal is inserted before the semicolon of the %pid; marker,
		// and getPreferences maps the key back to color%pid;.
		assertEquals("red", context.getBean("plainModule", Plugin.class).stored.get("color%pid-t1-portal;"));
		assertEquals("red", preferences.getPreferences("d1", "u1", constraints()).get("color%pid;"));
		// tv.plain.theme needs SUPERUSER rights, so a LIMITED user is refused and a SUPER user
		// allowed.
		assertFalse(preferences.authorize(constraints(), "tv.plain.theme", UserType.LIMITED));
		assertTrue(preferences.authorize(constraints(), "tv.plain.theme", UserType.SUPER));
		assertEquals("dark", preferences.getPreferenceDefinitions("d1", "u1", constraints()).get("tv.plain.theme").getOptions().get(0).getValue());
	}

	/**
	 * The handler classes pair each auth level with a cache type; they have no methods and serve
	 * only as annotated handlers for the interceptors.
	 */
	@AuthRequired(AuthType.NONE)
	@Cache(CacheType.PUBLIC_DATA)
	public static class PublicHandler {
	}

	@AuthRequired(AuthType.SUBSCRIBER)
	@Cache(CacheType.USER_DATA)
	public static class SubscriberHandler {
	}

	@AuthRequired(AuthType.DEVICE)
	@Cache(CacheType.NO_CACHE)
	public static class DeviceHandler {
	}

	@AuthRequired(AuthType.USER)
	@Cache(CacheType.POST_REQUEST)
	public static class UserHandler {
	}

	/**
	 * Counts both a false return and a NotLoggedInException as refusal.
	 */
	static boolean allowed(Object handler, MockHttpServletRequest request) throws Exception {
		try {
			return context.getBean(AuthInterceptor.class).preHandle(request, new MockHttpServletResponse(), handler);
		} catch (NotLoggedInException e) {
			return false;
		}
	}

	@Test
	public void requestsAreAuthenticatedAtTheRequiredLevel() throws Exception {
		// Switches the whole context to reading the subscriber from the Authorization header; the
		// setting stays for later tests.
		SERVER.setAttribute(new ObjectName(CONFIG), new javax.management.Attribute("AuthenticationType", "authorization"));
		MockHttpServletRequest anonymous = new MockHttpServletRequest();
		assertTrue(allowed(new PublicHandler(), anonymous));
		assertFalse(allowed(new SubscriberHandler(), anonymous));
		MockHttpServletRequest subscriber = new MockHttpServletRequest();
		// Only the Digest username is expected to matter; it becomes the subscriber id sub1.
		subscriber.addHeader("Authorization", "Digest username=\"sub1\", realm=\"tv\"");
		assertTrue(allowed(new SubscriberHandler(), subscriber));
		assertEquals("sub1", UserIdAccessor.getSubscriberId(subscriber));
		// A subscriber alone, without device cookies, does not meet the DEVICE level.
		assertFalse(allowed(new DeviceHandler(), subscriber));

		MockHttpServletRequest issuing = new MockHttpServletRequest();
		UserIdAccessor.setDeviceId(issuing, "dev1");
		UserIdAccessor.setUserId(issuing, "usr1");
		MockHttpServletResponse issued = new MockHttpServletResponse();
		// postHandle with device and user ids set is expected to issue device, user and hash
		// cookies on the response.
		context.getBean(AuthInterceptor.class).postHandle(issuing, issued, new SubscriberHandler(), null);
		MockHttpServletRequest device = new MockHttpServletRequest();
		device.addHeader("Authorization", "Digest username=\"sub1\"");
		device.setCookies(issued.getCookies());
		// The same subscriber header plus the issued cookies meets the DEVICE and USER levels.
		assertTrue(allowed(new DeviceHandler(), device));
		assertTrue(allowed(new UserHandler(), device));
		assertEquals("dev1", UserIdAccessor.getDeviceId(device));
		assertEquals(UserType.LIMITED, UserIdAccessor.getUserType(device));
		// Changing the device cookie to dev2 while keeping user and hash is refused even for a
		// NONE handler, as is a device cookie sent alone.
		device.setCookies(new Cookie("device", "dev2"), issued.getCookie("user"), issued.getCookie("hash"));
		assertFalse(allowed(new PublicHandler(), device));
		device.setCookies(new Cookie("device", "dev1"));
		assertFalse(allowed(new PublicHandler(), device));

		SERVER.setAttribute(new ObjectName(CONFIG), new javax.management.Attribute("AuthenticationType", "x3gppassertedidentity"));
		MockHttpServletRequest asserted = new MockHttpServletRequest();
		// The quoted header value yields sub2 without the quotes.
		asserted.addHeader("X-3GPP-Asserted-Identity", "\"sub2\"");
		assertTrue(allowed(new SubscriberHandler(), asserted));
		assertEquals("sub2", UserIdAccessor.getSubscriberId(asserted));

		MockHttpServletResponse response = new MockHttpServletResponse();
		UserIdAccessor.setDeviceId(asserted, "dev2");
		context.getBean(AuthInterceptor.class).postHandle(asserted, response, new SubscriberHandler(), null);
		assertEquals("dev2", response.getCookie("device").getValue());
		// A different subscriber and device give a different hash cookie.
		assertFalse(issued.getCookie("hash").getValue().equals(response.getCookie("hash").getValue()));
	}

	@Test
	public void handlerMappingRefusesASubscriberHandlerOutsidePrivate() {
		ValidatingUrlHandlerMapping mapping = new ValidatingUrlHandlerMapping();
		Properties mappings = new Properties();
		// A SUBSCRIBER-level handler under /public is refused with IllegalStateException once the
		// mapping receives the application context.
		mappings.put("/public/data", new SubscriberHandler());
		mapping.setMappings(mappings);
		try {
			mapping.setApplicationContext(context);
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void cacheHeadersFollowTheCacheType() throws Exception {
		CacheInterceptor interceptor = context.getBean(CacheInterceptor.class);
		MockHttpServletResponse response = new MockHttpServletResponse();
		interceptor.postHandle(new MockHttpServletRequest(), response, new PublicHandler(), null);
		// The public max age is read back from config() because an earlier test may have set it to
		// 60.
		assertEquals("public,max-age=" + config().getCacheControlMaxAgePublicData(), response.getHeader("Cache-Control"));
		response = new MockHttpServletResponse();
		interceptor.postHandle(new MockHttpServletRequest(), response, new SubscriberHandler(), null);
		// USER_DATA puts the private max age in X-json-cache while Cache-Control says no-cache.
		assertEquals("private,max-age=" + config().getCacheControlMaxAgeUserData(), response.getHeader("X-json-cache"));
		assertEquals("no-cache", response.getHeader("Cache-Control"));
		try {
			// POST_REQUEST handlers accept POST in preHandle; a GET fails in both preHandle and
			// postHandle.
			interceptor.postHandle(new MockHttpServletRequest("GET", "/x"), new MockHttpServletResponse(), new UserHandler(), null);
			fail();
		} catch (RuntimeException expected) {
		}
		assertTrue(interceptor.preHandle(new MockHttpServletRequest("POST", "/x"), new MockHttpServletResponse(), new UserHandler()));
		try {
			interceptor.preHandle(new MockHttpServletRequest("GET", "/x"), new MockHttpServletResponse(), new UserHandler());
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void viewsRenderJsonAndFaults() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The view serialises jsonModelData compactly: a map as an object, an array as a JSON
		// array.
		context.getBean(JSONStringView.class).render(Collections.singletonMap("jsonModelData", Collections.singletonMap("a", 1)),
				new MockHttpServletRequest(), response);
		assertEquals("{\"a\":1}", response.getContentAsString());
		response = new MockHttpServletResponse();
		context.getBean(JSONStringView.class).render(Collections.singletonMap("jsonModelData", new Object[] { "x" }), new MockHttpServletRequest(),
				response);
		assertEquals("[\"x\"]", response.getContentAsString());
		response = new MockHttpServletResponse();
		context.getBean(ExceptionView.class).render(Collections.singletonMap("exception", new NotLoggedInException()), new MockHttpServletRequest(),
				response);
		// NotLoggedInException renders as status 403 with a JSON body whose faultId matches the
		// exception's.
		assertEquals(403, response.getStatus());
		assertEquals(new NotLoggedInException().getFaultId(), net.sf.json.JSONObject.fromObject(response.getContentAsString()).get("faultId"));
	}
}
