/*
 * Management interface adding the static-data cache max-age to the inherited base operations.
 */
package com.ericsson.iptv.portal.fw.cache.mbean;

import com.ericsson.iptv.portal.fw.mbean.MBeanManagerBaseMBean;

/**
 * MBean interface for {@link CacheManager}.
 *
 */
public interface CacheManagerMBean extends MBeanManagerBaseMBean {

	Integer getCacheControlMaxAgeStaticData();
	
}
