/*
 * Fault codes attached by the SchemaException factories, one per factory method.
 */
package com.ericsson.iptv.iap.config.adminview;

public enum SchemaFaults {
	PROPERTY_NOT_EXISTING,
	PACKAGE_NOT_EXISTING,
	PACKAGE_ALREADY_EXISTING,
	INVALID_PACKAGE_FORMAT,
	PROPERTY_TYPE,
	MANDATORY_MISSING
}
