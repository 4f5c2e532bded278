package com.ericsson.iptv.portal.fw.mbean;

/**
 * MBean that allows fetching of the id:s and versions of the registered
 * modules.
 */
public interface MBeanManagerBaseMBean {

    /**
     * Returns the artifact id
     * 
     * @return String ID for the artifact.
     */
    public String getId();

    /**
     * Returns the version of the artifact
     * 
     * @return String version information for the artifact.
     */
    public String getVersion();

    /**
     * Allows command and parameters to be broadcasted to everybody.
     * 
     * @param command
     * @param params
     * 
     * @return Either null or a data bean. If data bean, shall be Serializable.
     */
    public Object performAction(Integer command, Object[] params);

}
