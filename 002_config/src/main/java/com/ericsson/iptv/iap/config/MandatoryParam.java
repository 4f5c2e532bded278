package com.ericsson.iptv.iap.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this annotation to indicate a mandatory property in a PackageSchema instance. 
 * A mandatory property is a property that needs to have a value in a configuration instance.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Inherited
public @interface MandatoryParam {

	/**
	 * Required, with no default, so every mandatory field must state a description.
	 */
	String desc();
}
