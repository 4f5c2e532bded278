package com.ericsson.iptv.portal.fw.cache;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation marking that controllers implement a specific type of caching.
 *
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface Cache {
	/**
	 * The interceptor reads this from the handler class at runtime, so every handler it sees must
	 * carry it, directly or through a superclass.
	 */
	CacheType value();
}
