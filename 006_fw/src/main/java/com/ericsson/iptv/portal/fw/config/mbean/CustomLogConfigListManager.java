package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigManager;

/**
 * ConfigManager for CustomLogConfigListMBean.  Inherits and implements the CustomLogConfigListManagerMBean.
 *
 */
@SuppressWarnings("unused")
public class CustomLogConfigListManager extends ConfigManager implements CustomLogConfigListManagerMBean {
    /**
     * Create a subnode for every subnode already in the CONFIG_ROOT
     */
    public void initialize() {

        // Restores one manager per custom log node already stored.
        String list[] = getChildrenNames();

        // No default custom log is created when the list is empty.
        if (list.length > 0) {

            for(String logFilePath:list) {

                createSubNode(CustomLogConfigManager.class, logFilePath);
            }
        }
    }

    /**
     * Create a subnode for a new custom log config
     *
     * @param log Name of the custom log node
     */
    public void addCustomLog(String log) {

        // The log name becomes the node name and is passed unchanged to createSubNode.
        createSubNode(CustomLogConfigManager.class, log);
    }

    /**
     * Delete the subnode of a custom log config
     *
     * @param log Name of the custom log node
     */
    public void removeCustomLog(String log) {

        destroySubNode(CustomLogConfigManager.class, log);
    }
}
