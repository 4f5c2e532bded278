/*
 * Authentication modes; the IAP config matches its string setting against these after upper-casing
 * it.
 */
package com.ericsson.iptv.portal.fw.config;

public enum AuthenticationType {
	UNSECURE,
	AUTHORIZATION,
	X3GPPASSERTEDIDENTITY;
}
