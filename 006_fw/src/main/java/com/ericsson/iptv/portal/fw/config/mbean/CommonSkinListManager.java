package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigManager;

/**
 * ConfigManager for CommonSkinListMBean.  Inherits and implements the CommonSkinListManagerMBean.
 *
 */
@SuppressWarnings("unused")
public class CommonSkinListManager extends ConfigManager implements CommonSkinListManagerMBean {
    /**
     * Create a subnode for every subnode already in the CONFIG_ROOT
     */
    public void initialize() {

        // Restores one manager per skin node already stored.
        String list[] = getChildrenNames();

        // If there are already subnodes created, build them
        if (list.length > 0) {

            for(String skin:list) {

                createSubNode(CommonSkinManager.class, skin);
            }
        }

        // Otherwise, create a default skin
        else {
            // Runs only when no skin node exists. The node name matches SKIN_CONSTRAINTS_DEFAULT,
            // so the default skin's id and constraint agree.
            createSubNode(CommonSkinManager.class, "ericsson-sd-pal");
        }
    }

    /**
     * Create a subnode for new Skin
     *
     * @param skin Name of the skin node
     */
    public void addSkin(String skin) {

        // The skin name becomes the node name and is returned by CommonSkinReader.getSkinId.
        createSubNode(CommonSkinManager.class, skin);
    }

    /**
     * Delete the subnode of a Skin
     *
     * @param skin Name of the skin node
     */
    public void removeSkin(String skin) {

        destroySubNode(CommonSkinManager.class, skin);
    }
}
