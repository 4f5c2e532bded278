package com.ericsson.iptv.portal.fw.auth;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation is used to specify how the authentication is done. It is
 * specified at Class level, and is used by AuthInterceptor. The class is
 * attributed with a value of the enum {@link AuthType}.
 * 
 * @see AuthInterceptor
 */
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AuthRequired {
	/**
	 * This is read at runtime by AuthInterceptor from the handler class; the level applies to the
	 * whole controller.
	 */
	public AuthType value();
}
