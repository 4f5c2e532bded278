/*
 * Scope under which a general preference value is stored.
 */
package com.ericsson.iptv.portal.fw.preferences.def;

public enum Basis
{
	DEVICE, USER, SUBSCRIBER, USER_ON_DEVICE
}
