/*
 * Replaces JNDI for the tests: a system property points InitialContext at this factory, whose
 * context answers only lookup, from BINDINGS. Two proxies are bound, a transaction registry
 * keeping resources in one map for the whole JVM and a config store reading NODES, which tests
 * fill through node().
 */
package com.ericsson.iptv.iap.config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;
import javax.transaction.TransactionSynchronizationRegistry;

import com.ericsson.iptv.iap.config.dm.ConfigDmRemoteIf;
import com.ericsson.iptv.iap.config.dm.Node;
import com.ericsson.iptv.iap.config.dm.Property;
import com.ericsson.iptv.iap.config.dm.Version;

/**
 * Test doubles of the JNDI names that 002 looks up: the config store holding NODES and a
 * transaction registry with no transaction.
 */
public class TestNaming implements InitialContextFactory {

	public static final Map<String, Node> NODES = new HashMap<String, Node>();

	static final Map<String, Object> BINDINGS = new HashMap<String, Object>();

	static {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, TestNaming.class.getName());
		final Map<Object, Object> resources = new HashMap<Object, Object>();
		// putResource returns the previous value, as Map.put does; getResource reads the same map;
		// every other method returns null.
		BINDINGS.put("java:comp/TransactionSynchronizationRegistry", proxy(TransactionSynchronizationRegistry.class, (p, m, a) -> {
			if (m.getName().equals("putResource")) {
				return resources.put(a[0], a[1]);
			}
			return m.getName().equals("getResource") ? resources.get(a[0]) : null;
		}));
		BINDINGS.put(ConfigDmRemoteIf.JNDI_NAME, proxy(ConfigDmRemoteIf.class, (p, m, a) -> {
			if (m.getName().equals("getVersion")) {
				return Version.create(1, (Long) a[0]);
			}
			if (m.getName().equals("fetchNode")) {
				return NODES.get(a[0]);
			}
			// Any method other than getVersion and fetchNode is answered as a child listing of the
			// name in its first argument.
			List<Node> children = new ArrayList<Node>();
			for (Node node : NODES.values()) {
				// Pattern.quote makes the parent's dots literal and [^.]+ allows exactly one more
				// segment: for test.portal.languages, test.portal.languages.en matches but
				// test.portal.languages.en.x does not.
				if (node.getNodeName().matches(java.util.regex.Pattern.quote(a[0] + ".") + "[^.]+")) {
					children.add(node);
				}
			}
			return children;
		}));
	}

	public static void node(String name, String... namesAndValues) {
		Node node = new Node(name);
		// Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException,
		// and a later call with the same name replaces the node.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			node.addProperty(new Property(namesAndValues[i], namesAndValues[i + 1]));
		}
		NODES.put(name, node);
	}

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) {
		return proxy(Context.class, (p, m, a) -> {
			// Unbound names throw NameNotFoundException; every non-lookup call, close included,
			// returns null.
			if (m.getName().equals("lookup") && BINDINGS.containsKey(String.valueOf(a[0]))) {
				return BINDINGS.get(String.valueOf(a[0]));
			}
			if (m.getName().equals("lookup")) {
				throw new NameNotFoundException(String.valueOf(a[0]));
			}
			return null;
		});
	}
}
