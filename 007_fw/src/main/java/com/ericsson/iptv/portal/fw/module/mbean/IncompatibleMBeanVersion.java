/*
 * Thrown by Module.create when a remote bean's MBeanVersion is not compatible with this code.
 */
package com.ericsson.iptv.portal.fw.module.mbean;

@SuppressWarnings("serial")
public class IncompatibleMBeanVersion extends Exception {}
