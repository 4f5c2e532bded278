package com.ericsson.iptv.stubs;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import com.ericsson.iptv.iap.accountidentity.AccountIdentityRemote;
import com.ericsson.iptv.iap.config.dm.ConfigDmRemoteIf;

/**
 * Stand-in for the application server's naming service. Chosen with the system property
 * java.naming.factory.initial; it binds the IAP services' stand-ins and a transaction registry
 * under the names that the portal looks up. Only lookup is served.
 */
public class StubContextFactory implements InitialContextFactory {

	public static final String SUBSCRIBER_DATA_JNDI_NAME = "iap/subscriber/SubscriberDataRetrieverSlsb/remote";

	private static Map<String, Object> bindings;

	private static synchronized Map<String, Object> bindings() {
		if (bindings == null) {
			bindings = new HashMap<String, Object>();
			bindings.put(ConfigDmRemoteIf.JNDI_NAME, new StubConfigDm());
			bindings.put(AccountIdentityRemote.JNDI_NAME, new StubAccountIdentity());
			bindings.put(SUBSCRIBER_DATA_JNDI_NAME, new StubSubscriberDataRetriever());
			bindings.put("java:comp/TransactionSynchronizationRegistry", new StubTransactionRegistry());
		}
		return bindings;
	}

	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) {
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class }, (proxy, method, args) -> {
			if (method.getName().equals("lookup")) {
				Object bound = bindings().get(String.valueOf(args[0]));
				if (bound == null) {
					throw new NameNotFoundException(String.valueOf(args[0]));
				}
				return bound;
			}
			if (method.getName().equals("close")) {
				return null;
			}
			throw new UnsupportedOperationException(method.getName());
		});
	}
}
