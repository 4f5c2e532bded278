package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigManager;

/**
 * ConfigManager for CommonLanguageMBean.
 *
 */
@SuppressWarnings("unused")
public class CommonLanguageManager extends ConfigManager implements CommonLanguageManagerMBean {
    /**
     * Returns the language constraints
     *
     * @return language constraints or default
     */
    @Override
    public String getConstraint() {

        // The same key is read by CommonLanguageReader.getConstraint as a List of strings.
        return (getManagementConfig().getStringList(CommonLanguageParameters.LANGUAGE_CONSTRAINTS,
                CommonLanguageParameters.LANGUAGE_CONSTRAINTS_DEFAULT));
    }

    /**
     * Sets language constraint
     *
     * @param constraint
     *            list of constraints
     */
    @Override
    public void setConstraint(String constraint) {

        // The constraint string is stored in list form through putStringList, under the key that
        // the reader reads as a list.
        getManagementConfig().putStringList(CommonLanguageParameters.LANGUAGE_CONSTRAINTS, constraint);
    }

    /**
     * Returns language name
     *
     * @return language name or default
     */
    @Override
    public String getName() {

        return (getManagementConfig().get(CommonLanguageParameters.LANGUAGE_NAME, CommonLanguageParameters.LANGUAGE_NAME_DEFAULT));
    }

    /**
     * Sets language name value
     *
     * @param name
     *            LANGUAGE name value
     */
    @Override
    public void setName(String name) {

        // Shown to the end user. Returns "English" when unset.
        getManagementConfig().put(CommonLanguageParameters.LANGUAGE_NAME, name);
    }
}
