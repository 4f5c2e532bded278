/*
 * Log severity levels, declared from TRACE, the finest, up to CRITICAL.
 */
package com.ericsson.iptv.portal.fw.log;

public enum LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    CRITICAL
}
