/*
 * Remote view of ConfigDm that MultiVersionManager looks up under JNDI_NAME.
 */
package com.ericsson.iptv.iap.config.dm;

public interface ConfigDmRemoteIf extends ConfigDm {

    public static final String JNDI_NAME = "iap/ConfigManagement/ConfigDmSlsb/remote";
}
