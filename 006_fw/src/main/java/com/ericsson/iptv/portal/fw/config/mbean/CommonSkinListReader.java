package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigReader;

/**
 * Base reader for CommonSkinList
 *
 */
public class CommonSkinListReader extends ConfigReader {
    /**
     * Retrieves a single config for given skin
     *
     * @param skin Skin id to be retrieved
     * @return CommonSkinReader for the given skin id
     */
    public CommonSkinReader getSkin(String skin) {

        // The skin argument is the node name, which is also the skin id.
        return((CommonSkinReader) getSubNode(CommonSkinReader.class, skin));
    }
}
