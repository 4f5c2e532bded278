package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigReader;

/**
 * Base reader for CommonLanguageList
 */
public class CommonLanguageListReader extends ConfigReader {

    /**
     * Retrieves a single config for given language
     *
     * @param lang Language config to be retrieved
     * @return CommonLanguageReader for the given language
     */
    public CommonLanguageReader getLanguage(String lang) {

        // The lang argument is the node name, for example "en_US". It is not a constraint value.
        return((CommonLanguageReader) getSubNode(CommonLanguageReader.class, lang));
    }
}
