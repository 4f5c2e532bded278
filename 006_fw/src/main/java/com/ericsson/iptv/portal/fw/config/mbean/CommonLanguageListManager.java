package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigManager;

/**
 * ConfigManager for CommonLanguageListMBean.  Inherits and implements the CommonLanguageListManagerMBean.
 *
 */
@SuppressWarnings("unused")
public class CommonLanguageListManager extends ConfigManager implements CommonLanguageListManagerMBean {
    /**
     * Create a subnode for every subnode already in the CONFIG_ROOT
     */
    public void initialize() {

        // Restores one manager per language node already stored.
        String list[] = getChildrenNames();

        // If there are already subnodes created, build them
        if (list.length > 0) {

            for(String lang:list) {

                createSubNode(CommonLanguageManager.class, lang);
            }
        }

        // Otherwise, create a default language
        else {
            // Runs only when no language node exists, so a fresh config always has the "en_US"
            // node.
            createSubNode(CommonLanguageManager.class, "en_US");
        }
    }

    /**
     * Create a subnode for new Language
     *
     * @param lang Name of the language node
     */
    public void addLanguage(String lang) {

        // The language name becomes the node name. The reader's getKey returns it unchanged.
        createSubNode(CommonLanguageManager.class, lang);
    }

    /**
     * Delete the subnode of a Language
     *
     * @param lang Name of the language node
     */
    public void removeLanguage(String lang) {

        destroySubNode(CommonLanguageManager.class, lang);
    }
}
