package com.ericsson.iptv.iap.config;

/**
 * The following Error codes are used 
 * @see ConfigurationException
 */
public enum ConfigurationFault {

	/**
	 * Each value is set by exactly one factory in ConfigurationException.
	 */
	INSTANCE_NOT_FOUND, 
	MANDATORY_PROP_MISSING,
	INVALID_PACKAGE_SCHEMA,
	INVALID_PROPERTY_SCHEMA

}
