package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigManager;

/**
 * ConfigManager for CommonSkinMBean.
 *
 */
public class CommonSkinManager extends ConfigManager implements CommonSkinManagerMBean {

    /**
     * Returns the skin name value
     *
     * @return selected SKIN_NAME value or default
     */
    public String getName() {

        return(getManagementConfig().get(CommonSkinParameters.SKIN_NAME, CommonSkinParameters.SKIN_NAME_DEFAULT));
    }

    /**
     * Sets the skin name value
     *
     * @param name SKIN_NAME value to be set
     */
    public void setName(String name) {

        getManagementConfig().put(CommonSkinParameters.SKIN_NAME, name);
    }

    /**
     * Gets skin constraint value
     *
     * @return skin constraints or default
     */
    @Override
    public String getConstraint() {

        // The same key is read by CommonSkinReader.getConstraint as a List of strings.
        return (getManagementConfig().getStringList(CommonSkinParameters.SKIN_CONSTRAINTS,
                CommonSkinParameters.SKIN_CONSTRAINTS_DEFAULT));
    }

    /**
     * Sets the skin constraints
     *
     * @param constraint
     *            list of constraints
     */
    @Override
    public void setConstraint(String constraint) {

        // The constraint string is stored in list form through putStringList.
        getManagementConfig().putStringList(CommonSkinParameters.SKIN_CONSTRAINTS, constraint);
    }

}
