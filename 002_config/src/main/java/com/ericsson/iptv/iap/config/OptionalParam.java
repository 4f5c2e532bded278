package com.ericsson.iptv.iap.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this annotation to indicate an optional property in a PackageSchema instance. 
 * An optional property can have a default value defined to be used when no value is given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Inherited
public @interface OptionalParam {

	String desc();

	/**
	 * The "[NULL]" marker stands for "no default given"; it must not be confused with a real
	 * default value.
	 */
	String defaultValue() default "[NULL]";

}
