package com.ericsson.iptv.portal.fw.cache;

import com.ericsson.iptv.portal.fw.config.FwConfigFactory;
import com.ericsson.iptv.portal.fw.exceptions.InternalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Interceptor that adds cache headers to the response after the handler has executed. 
 *
 */
public class CacheInterceptor extends HandlerInterceptorAdapter {
	private static final Log logger = LogFactory.getLog(CacheInterceptor.class);
	    
	private FwConfigFactory configFactory;
	
	public void setConfigFactory(FwConfigFactory configFactory) {
		this.configFactory = configFactory;	
	}
	
	/**
	 * Refuses a request other than POST to a handler marked POST_REQUEST before the handler runs.
	 */
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		Cache cache = handler.getClass().getAnnotation(Cache.class);
		if (cache != null && cache.value() == CacheType.POST_REQUEST && !request.getMethod().equals("POST")) {
			throw new RuntimeException("Only POST requests expected to " + handler.getClass());
		}
		return true;
	}

	/**
	 * Implements caching for each URL being accessed by the client. 
	 */
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView)  throws Exception {
		// Controllers not annotated with the Cache annotation are a critical and unrecoverable failure.
		if (handler.getClass().isAnnotationPresent(Cache.class)) {
			Cache cache = handler.getClass().getAnnotation(Cache.class);
			
			CacheType cacheType = cache.value();
			// Each branch adds headers with addHeader, so any header already set on the response
			// is kept and a second value is appended.
			if (cacheType == CacheType.NO_CACHE) {
				response.addHeader("Cache-Control", "no-cache");
				response.addHeader("Pragma", "no-cache");
			}
			else if (cacheType == CacheType.USER_DATA) {
				// Read from config on every request, so a changed max-age applies without a
				// restart.
				int maxAge = configFactory.getPortalFWConfig().getCacheControlMaxAgeUserData();
				// The max-age goes only into X-json-cache, while the standard headers still forbid
				// caching, so browsers and proxies never store user data.
				response.addHeader("X-json-cache", "private,max-age=" + maxAge);
				response.addHeader("Cache-Control", "no-cache");
				response.addHeader("Pragma", "no-cache");

			}
			else if (cacheType == CacheType.PUBLIC_DATA) {
				int maxAge = configFactory.getPortalFWConfig().getCacheControlMaxAgePublicData();
				// Public data may be stored by shared caches, for example "public,max-age=14400"
				// with the default setting.
				response.addHeader("Cache-Control", "public,max-age=" + maxAge);
			}
			else if (cacheType == CacheType.CUSTOM) {


			}
			else if (cacheType == CacheType.POST_REQUEST) {
				// A simple control for request method is applied in order to check that post requests are used.
				boolean result = request.getMethod().equals("POST");
				// preHandle has already refused a non-POST request before the handler ran.
				if (!result) {
					throw new RuntimeException("Only POST requests expected to " + handler.getClass());
				}
			} else {
				// Reached only if a value is added to CacheType without its own branch here.
				throw new InternalException(new RuntimeException("Unknown cache type found on " + handler.getClass()));
			}
		} else {
			if (logger.isErrorEnabled())
				logger.error("Controller " + handler.getClass() + " is missing the Cache annotation");
			// Throws for every request to an unannotated handler, so a handler without Cache
			// cannot serve any response through this interceptor.
			throw new RuntimeException("No Cache annotation found on " + handler.getClass());
		}
	}
}
