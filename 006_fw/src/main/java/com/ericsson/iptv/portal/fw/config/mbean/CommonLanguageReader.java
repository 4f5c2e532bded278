package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigReader;
import com.ericsson.iptv.portal.fw.config.PortalLanguageConfig;

import java.util.List;

/**
 * Reader implementation of CommonLanguage module
 *
 */
public class CommonLanguageReader extends ConfigReader implements PortalLanguageConfig {

    /**
     * Gets language constraints or default
     *
     * @return list of language constraints
     */
    @Override
    public List<String> getConstraint() {

        // When the key is unset, this returns the shared fixed-size default list.
        return (getRuntimeConfig().getStringList(CommonLanguageParameters.LANGUAGE_CONSTRAINTS,
                CommonLanguageParameters.LANGUAGE_CONSTRAINTS_DEFAULT));
    }

    /**
     * Gets language name or default
     *
     * @return language name
     */
    @Override
    public String getName() {

        return (getRuntimeConfig().get(CommonLanguageParameters.LANGUAGE_NAME, CommonLanguageParameters.LANGUAGE_NAME_DEFAULT));
    }

    /**
     * Gets the key for the module (just the node name for the sub-node)
     *
     * @return The key of this language
     */
    @Override
    public String getKey() {

        // This is the node name given to createSubNode, for example "en_US". Its case can differ
        // from the lower-case constraint values.
        return getNode().substring(getNode().lastIndexOf('.') + 1);
    }

}
