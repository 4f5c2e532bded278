package com.ericsson.iptv.portal.fw.config.mbean;

/**
 * Interface defining management operations for the CustomLogConfigListMBean
 *
 */
public interface CustomLogConfigListManagerMBean {
    /**
     * Adds a new node to store logging config
     *
     * @param log Path of logback.xml file
     */
    public void addCustomLog(String log);

    /**
     * Delete logging config
     *
     * @param log The path of the logback.xml file
     */
    public void removeCustomLog(String log);

}
