/*
 * Starts the example web app in an embedded Jetty server on a free local port, then calls it over
 * HTTP. It checks the public module list and its cache header, the refusal of an anonymous private
 * call, and, after switching the authentication type through JMX, a signed-in session answer. It
 * also checks the static script's cache header and the MBeans the app registers. start, stop, get
 * and json are static so that ExampleIapModeTest can reuse them.
 */
package com.ericsson.iptv.portal.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExampleWebAppTest {

	/**
	 * The three static fields are shared with ExampleIapModeTest; start() sets them and stop()
	 * uses server.
	 */
	static Server server;
	static WebAppContext webApp;
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		// No port is set, so Jetty binds a free port, which is known only after server.start().
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		server.addConnector(connector);
		// Serves the webapp folder, relative to the working directory, under the context path that
		// base and the expected script URLs use.
		webApp = new WebAppContext("src/main/webapp", "/p1-example-1.0");
		// Classes load from the test classpath first, so the webapp and the test share classes
		// such as the stub factories.
		webApp.setParentLoaderPriority(true);
		server.setHandler(webApp);
		server.start();
		// This is computed after start, because getLocalPort is only meaningful once the connector
		// is bound.
		base = "http://localhost:" + connector.getLocalPort() + "/p1-example-1.0";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Nothing is sent yet; the request goes out on the first getResponseCode or stream read. A
	 * null authorization sends no Authorization header.
	 */
	static HttpURLConnection get(String path, String authorization) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		if (authorization != null) {
			connection.setRequestProperty("Authorization", authorization);
		}
		return connection;
	}

	static JSONObject json(HttpURLConnection connection) throws Exception {
		// For a status of 400 or more, getInputStream throws, so the body is read from the error
		// stream instead; this is how the 403 fault body is parsed.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		try (Scanner scanner = new Scanner(in, "UTF-8")) {
			// The delimiter \A matches only at the start of input, so next() returns the whole
			// body as one token.
			return JSONObject.fromObject(scanner.useDelimiter("\\A").next());
		}
	}

	@Test
	public void exampleAnswersOverHttpAndShowsItsMBeans() throws Exception {
		HttpURLConnection modules = get("/public/modules", null);
		assertEquals(200, modules.getResponseCode());
		assertTrue(modules.getHeaderField("Cache-Control").startsWith("public,max-age="));
		assertEquals("/p1-example-1.0/static/example.js", json(modules).get("example"));

		HttpURLConnection refused = get("/private/session", null);
		assertEquals(403, refused.getResponseCode());
		// A refused call still answers a JSON body that carries a faultId.
		assertTrue(json(refused).containsKey("faultId"));

		MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
		ObjectName config = new ObjectName("com.ericsson.iptv.portal.p1-config:type=Configurator,package=example,version=1.0,node=p1-cfg");
		// Switching the authentication type at run time makes the next digest call succeed; unlike
		// the IAP test, the subscriberId here is the username itself.
		mbeans.setAttribute(config, new Attribute("AuthenticationType", "authorization"));
		HttpURLConnection session = get("/private/session", "Digest username=\"alice\"");
		assertEquals(200, session.getResponseCode());
		JSONObject answer = json(session);
		assertEquals("alice", answer.get("subscriberId"));
		assertEquals("hello", answer.getJSONObject("initParameters").get("greeting"));
		assertEquals("example", answer.getJSONObject("constraints").getJSONArray("portal").get(0));

		HttpURLConnection script = get("/static/example.js", null);
		assertEquals(200, script.getResponseCode());
		// 604800 seconds is seven days.
		assertEquals("max-age=604800", script.getHeaderField("Cache-Control"));

		assertTrue(mbeans.isRegistered(new ObjectName("com.ericsson.iptv.portal.p1-fw:Type=Module,id=example,version=1.0")));
		for (String type : new String[] { "Cache", "ConstraintProvider", "InitParameter", "NotificationListener" }) {
			// Exactly one MBean of each listed type must be registered; the type name is the
			// assertion message.
			assertEquals(type, 1, mbeans.queryNames(new ObjectName("com.ericsson.iptv.portal.p1-mbean:type=" + type + ",*"), null).size());
		}
		// Appending ".skin" to the Configurator name extends its last key value, giving
		// node=p1-cfg.skin.
		assertTrue(mbeans.isRegistered(new ObjectName(config + ".skin")));
	}
}
