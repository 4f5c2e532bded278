package com.ericsson.iptv.portal.fw.config.mbean;

/**
 * Interface defining management operations for CommonLanguageList
 *
 */
public interface CommonLanguageListManagerMBean {

    /**
     * Adds a new node to store language settings
     *
     * @param lang Language to be added
     */
    public void addLanguage(String lang);

    /**
     * Delete the subnode of a Language
     *
     * @param lang Name of the language node
     */
    public void removeLanguage(String lang);
}
