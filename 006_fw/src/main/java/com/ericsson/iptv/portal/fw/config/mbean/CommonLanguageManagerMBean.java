package com.ericsson.iptv.portal.fw.config.mbean;

/**
 * Interface defining management operations for CommonLanguage instances
 *
 */
public interface CommonLanguageManagerMBean {

    /**
     * Returns language name
     *
     * @return language name or default
     */
    public String getName();

    /**
     * Sets language name value
     *
     * @param name
     *            language name value to be set
     */
    public void setName(String name);

    /**
     * Returns the language constraints
     *
     * @return language constraints or default
     */

    public String getConstraint();

    /**
     * Sets language constraint
     *
     * @param constraint
     *            list of constraints
     */
    public void setConstraint(String constraint);
}
