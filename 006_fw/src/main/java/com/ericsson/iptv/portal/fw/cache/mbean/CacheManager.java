/*
 * Exposes the static-data cache max-age from the framework configuration as a management bean.
 * Spring injects the config factory, then afterPropertiesSet registers the bean through the
 * inherited register and destroy unregisters it, so the setter must have run before the getter is
 * used. No management actions exist: internalPerformAction returns null for any action.
 */
package com.ericsson.iptv.portal.fw.cache.mbean;

import com.ericsson.iptv.portal.fw.config.FwConfigFactory;
import com.ericsson.iptv.portal.fw.mbean.MBeanManagerBase;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Cache manager providing configuration values.
 *
 */
public class CacheManager extends MBeanManagerBase implements CacheManagerMBean, InitializingBean, DisposableBean  {

	private FwConfigFactory configFactory;
	
	public void setConfigFactory(FwConfigFactory configFactory) {
		this.configFactory = configFactory;
	}

	@Override
	public Integer getCacheControlMaxAgeStaticData() {
        // The caller's context class loader is saved so the finally block restores it even when
        // the config lookup throws; during the lookup this class's own loader is the context
        // loader.
        ClassLoader originalContextClassLoader = Thread.currentThread().getContextClassLoader();
        try{
	            Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
           return configFactory.getPortalFWConfig().getCacheControlMaxAgeStaticData();
        }finally{
              Thread.currentThread().setContextClassLoader(originalContextClassLoader);
        }
	}
	
	@Override
	protected String getType() {
		return "Cache"; 
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		register();
	}
	
	@Override
	public void destroy() throws Exception {
		unregister();
	}
	
	@Override
	protected Object internalPerformAction(Integer action, Object[] args) {
		//No actions implemented for CacheManager.
		return null;
	}
}
