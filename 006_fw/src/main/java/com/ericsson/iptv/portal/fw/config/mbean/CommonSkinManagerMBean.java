package com.ericsson.iptv.portal.fw.config.mbean;

/**
 * Interface defining management operations for the CommonSkinMBean
 *
 */
public interface CommonSkinManagerMBean {

    /**
     * Returns the skin name value
     *
     * @return selected SKIN_NAME value or default
     */
    public String getName();

    /**
     * Sets the skin name value
     *
     * @param name SKIN_NAME value to be set
     */
    public void setName(String name);

    /**
     * Gets skin constraint value
     *
     * @return skin constraint value or default
     */
    public String getConstraint();

    /**
     * Sets skin constraint
     *
     * @param constraint
     *            list of constraints
     */
    public void setConstraint(String constraint);

}
