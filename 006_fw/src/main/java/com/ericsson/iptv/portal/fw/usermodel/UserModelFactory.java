/*
 * Picks the user model implementation once, when Spring passes in the application context. If a
 * JNDI lookup of the IAP config interface succeeds, bean "iapUserModelImpl" is used; otherwise
 * "mockUserModelImpl" is used. getUserModel returns that choice and only holds a value after
 * setApplicationContext has run.
 */
package com.ericsson.iptv.portal.fw.usermodel;

import com.ericsson.iptv.iap.config.dm.ConfigDmRemoteIf;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * This class abstracts the access to subscriber user data.
 * It detects if IAP is available and configure a set of "API style" methods to access various 
 * subscriber/user specific data.
 */
public class UserModelFactory implements ApplicationContextAware {

	private static final Log logger = LogFactory.getLog(UserModelFactory.class);

	private UserModelAbstraction userModelInstance;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		if (useIAPConfig()) {
			userModelInstance = applicationContext.getBean("iapUserModelImpl", UserModelAbstraction.class);
		} else if (useMBeanConfig()) {
			userModelInstance = applicationContext.getBean("mockUserModelImpl", UserModelAbstraction.class);
		}
	}

	/**
	 * Success means the lookup found an object and narrow accepted it as ConfigDmRemoteIf. Only
	 * NamingException counts as not available; other exceptions from the lookup or narrow
	 * propagate.
	 */
	private boolean useIAPConfig() {
		boolean result = false;

		try {
			Context initCtx = new InitialContext();
			Object homeObject = initCtx.lookup(ConfigDmRemoteIf.JNDI_NAME);
			PortableRemoteObject.narrow(homeObject, ConfigDmRemoteIf.class);

			result = true;
		} catch (NamingException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Detection for IAP confiuration mode exception. This is probably not an error unless we have a fully functionall IAP deployed.", e);
			}
			result = false;
		}

		if (logger.isInfoEnabled()) {
			logger.info("IAP configuration mode " + (result ? "" : "NOT ") + "available.");
		}

		return result;
	}

	/**
	 * Repeats the full JNDI lookup rather than reusing the first result, so the mock bean is
	 * chosen only when this second lookup fails as well.
	 */
	private boolean useMBeanConfig() {
		return !useIAPConfig();
	}

	public UserModelAbstraction getUserModel() {
		return userModelInstance;
	}

}
