/*
 * Runs the example web app with JNDI routed to StubContextFactory and its data files, then checks
 * three things. First, that the portal read its configuration through the IAP path. Second, that
 * digest usernames map to subscribers or are refused. Third, that the user model resolves devices
 * and subscribers from that data. The server is started and stopped through ExampleWebAppTest's
 * static methods, so the two test classes share one server field and must not run at the same
 * time.
 */
package com.ericsson.iptv.portal.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.naming.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.FrameworkServlet;

import com.ericsson.iptv.portal.fw.config.AuthenticationType;
import com.ericsson.iptv.portal.fw.config.FwConfigFactory;
import com.ericsson.iptv.portal.fw.config.PortalFWConfig;
import com.ericsson.iptv.portal.fw.usermodel.UserModelAbstraction;
import com.ericsson.iptv.portal.fw.usermodel.UserModelFactory;
import com.ericsson.iptv.portal.fw.usermodel.iap.IapUserModelImpl;

public class ExampleIapModeTest {

	static WebApplicationContext spring;

	@BeforeClass
	public static void start() throws Exception {
		// This must be set before start(), so that the portal's lookups during startup reach the
		// bindings of StubContextFactory.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.ericsson.iptv.stubs.StubContextFactory");
		// The path is relative to the working directory, and the stub data files are read from it.
		System.setProperty("stubs.data", "../stubs/data");
		ExampleWebAppTest.start();
		// Spring's dispatcher servlet named "example" stores its context under
		// SERVLET_CONTEXT_PREFIX plus its servlet name, which is how the test reaches the beans.
		spring = (WebApplicationContext) ExampleWebAppTest.webApp.getServletContext().getAttribute(FrameworkServlet.SERVLET_CONTEXT_PREFIX + "example");
	}

	@AfterClass
	public static void stop() throws Exception {
		ExampleWebAppTest.stop();
	}

	@Test
	public void configurationAndSubscribersComeFromTheStandIns() throws Exception {
		assertEquals(FwConfigFactory.ConfigType.IAP, FwConfigFactory.currentConfigType);
		PortalFWConfig config = spring.getBean(FwConfigFactory.class).getPortalFWConfig();
		assertTrue(config.getIndentJSON());
		assertEquals(300, config.getCacheControlMaxAgePublicData());
		assertEquals(AuthenticationType.AUTHORIZATION, config.getAuthenticationType());
		assertEquals("Svenska", config.getLanguage("sv").getName());
		assertEquals("Dark", config.getSkin(config.getDefaultSkinId()).getSkinName());
		assertEquals("hidden", config.getAllFilters().get(0).getFilter());

		// The request is sent twice, because the first connection is used up by reading its status
		// code; the second one is parsed for the body.
		assertEquals(200, ExampleWebAppTest.get("/private/session", "Digest username=\"alice\"").getResponseCode());
		assertEquals("s1", ExampleWebAppTest.json(ExampleWebAppTest.get("/private/session", "Digest username=\"alice\"")).get("subscriberId"));
		// Both other usernames are refused with 403, so a well-formed digest header alone is not
		// enough.
		assertEquals(403, ExampleWebAppTest.get("/private/session", "Digest username=\"carol\"").getResponseCode());
		assertEquals(403, ExampleWebAppTest.get("/private/session", "Digest username=\"bob\"").getResponseCode());

		UserModelAbstraction users = spring.getBean(UserModelFactory.class).getUserModel();
		assertTrue(users instanceof IapUserModelImpl);
		// The values d1 and s1 must agree with the device and subscriber records in
		// subscribers.txt under stubs.data.
		assertEquals("d1", users.getDeviceFromMacAddress("00:11:22:33:44:55"));
		assertTrue(users.validateDevice("d1", "s1"));
		assertFalse(users.validateDevice("d1", "s2"));
	}
}
