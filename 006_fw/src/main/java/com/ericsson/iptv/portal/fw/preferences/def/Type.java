/*
 * Value kinds a definition can declare; ENUM also carries options.
 */
package com.ericsson.iptv.portal.fw.preferences.def;

public enum Type
{
	STRING, NUMBER, PASSWORD, PIN, ENUM, BOOLEAN
}
