package com.ericsson.iptv.iap.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to create a schema for codifying the configuration data instances.
 * 
 * The schema consists of {@link MandatoryParam}s and {@link OptionalParam}s
 * 
 * <p/>
 * The package name defines the naming hierarchy which uniquely identifies the Schema's Data instance,
 * for example: company.product.featurename etc.. (domain.domain.domain...)
 * Name attributes are separated by periods "." and the structure represents levels in a naming hierarchy,
 * name attributes which are placed left most on the structure are superior to those names placed on the right most.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface PropertySchema {

	/**
	 * Required; the dotted name is the key that identifies this schema's data instance, so it must
	 * be unique.
	 */
	String packageName();

	/**
	 * An empty string means no description is given.
	 */
	String desc() default "";



}
