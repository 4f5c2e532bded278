package com.ericsson.iptv.portal.fw.config.mbean;

/**
 * Interface defining management operations for the CommonSkinListMBean
 *
 */
public interface CommonSkinListManagerMBean {

    /**
     * Adds a new node to store skin settings
     *
     * @param skin Skin to be added
     */
    public void addSkin(String skin);

    /**
     * Delete the subnode of a Skin
     *
     * @param skin Name of the skin node
     */
    public void removeSkin(String skin);

}
