package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigManager;

/**
 * ConfigManager for CommonFilterListMBean.  Inherits and implements the CommonFilterListManagerMBean.
 *
 */
@SuppressWarnings("unused")
public class CommonFilterListManager extends ConfigManager implements CommonFilterListManagerMBean {
    /**
     * Create a subnode for every subnode already in the CONFIG_ROOT
     */
    public void initialize() {

        // Rebuilds one manager per existing child node, so filters stored earlier are restored on
        // start.
        String list[] = getChildrenNames();

        // Unlike the language and skin lists, no default filter is created when the list is empty.
        if (list.length > 0) {

            for(String filter:list) {

                createSubNode(CommonFilterManager.class, filter);
            }
        }
    }

    /**
     * Create a subnode for a new filter
     *
     * @param filter Name of the filter node
     */
    public void addFilter(String filter) {

        // The filter name becomes the node name. CommonFilterListReader.getFilter looks the node
        // up by this name.
        createSubNode(CommonFilterManager.class, filter);
    }

    /**
     * Delete the subnode of a filter
     *
     * @param filter Name of the filter node
     */
    public void removeFilter(String filter) {

        destroySubNode(CommonFilterManager.class, filter);
    }
}
