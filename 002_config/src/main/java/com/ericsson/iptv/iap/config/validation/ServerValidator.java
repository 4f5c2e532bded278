/*
 * Tells whether a given server name appears among the servers of the application server domain,
 * reaching the GlassFish configuration API only through reflection. serverExistInCluster first
 * calls initClasses, which loads the classes and Method handles into shared static fields. It then
 * asks getServersInDomain for the names: that method gets the server context from OnDemandServer,
 * takes its config context, passes it to ServerHelper.getServersInDomain and reads getName from
 * each returned server. getServersInDomain and getServerContext read those static fields, so they
 * work only after initClasses has run. Any loading or invocation failure is logged as fatal and
 * rethrown unchecked.
 */
package com.ericsson.iptv.iap.config.validation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerValidator {
	
	private static Class configContextClass = null;
	private static Class serverContextClass = null;
	private static Class serverClass = null;
	private static Class serverHelperClass = null;
	private static Class onDemandServerClass = null;
	private static Method getServersInDomain = null;
	private static Method getConfigContext = null;
	
	static Log logger = LogFactory.getLog(ServerValidator.class);

	/**
	 * Verifies the existance of the given instanceName in the cluster or standalone server
	 * in which the application have been deployed.
	 * 
	 */
	public static boolean serverExistInCluster(String inputServerName) {
		List<String> serverNames = new ArrayList();

		try {
			// Runs on every call and reassigns the static handles, so the two reflective helpers
			// below never see them unset.
			initClasses();
			serverNames = getServersInDomain();

			if (serverNames == null) {
				throw new Exception("No servers was found in the domain configuration of the application server.");
			}
		} catch (Exception e) {
			if (logger.isFatalEnabled()) {  
		         logger.fatal(e);
		    }
			// Wrapping in RuntimeException keeps the method free of checked exceptions; a
			// ClassNotFoundException from initClasses, when the GlassFish classes are absent, ends
			// up here too.
			throw new RuntimeException(e);
		} 
		
		for (String server : serverNames) {
			// Exact, case-sensitive match. A null inputServerName throws NullPointerException once
			// the list holds at least one server; with an empty list the method returns false.
			if(inputServerName.equals(server)) {
				return true;
			}
		}

		return false;
	}
	
	private static List<String> getServersInDomain() throws Exception {
		List<String> serverNames = new ArrayList();
		
		/* Invoke the method: 
		 * com.sun.enterprise.config.serverbeans.Server
		 * 	com.sun.enterprise.config.serverbeans.ServerHelper.getServersInDomain(
		 *	 ((com.sun.enterprise.server.ServerContext)
		 *	com.sun.enterprise.server.ondemand.OnDemandServer.getServerContext())
		 * .getConfigContext()) 
		 */
		Object[] servers = (Object[]) getServersInDomain.invoke(null, getConfigContext.invoke(getServerContext(), null));
		
		// Looked up once and reused for every server in the array.
		Method getName = serverClass.getMethod("getName");
		for(Object server : servers) {
			serverNames.add((String)getName.invoke(server, null));
		}
		
        if (logger.isDebugEnabled()) {
            logger.debug("Servernames in the application servers domain [" + serverNames + "]");
        }		
 
		return serverNames;
	}
	
	
	/**
	 * Returns, instead of declared type, ServerContext
	 */
	private static Object getServerContext() throws Exception {
		Method getServerContext = onDemandServerClass.getMethod("getServerContext");		
		// getServerContext is invoked as a static method, so the receiver is null, and the null
		// argument array means no arguments.
		return getServerContext.invoke(null, null);
	}	
	
	/**
	 * 
	 * Let's get the classes we need.
	 * Will only work if we run in glassfish
	 */	
	private static void initClasses() throws Exception {
		configContextClass       = Class.forName("com.sun.enterprise.config.ConfigContext");
		serverContextClass       = Class.forName("com.sun.enterprise.server.ServerContext");
		onDemandServerClass      = Class.forName("com.sun.enterprise.server.ondemand.OnDemandServer");
		serverHelperClass        = Class.forName("com.sun.enterprise.config.serverbeans.ServerHelper");
		serverClass              = Class.forName("com.sun.enterprise.config.serverbeans.Server");
		getServersInDomain       = serverHelperClass.getMethod("getServersInDomain", configContextClass);
		getConfigContext         = serverContextClass.getMethod("getConfigContext");
	}
}
