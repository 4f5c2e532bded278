/*
 * Remote view of ProvisioningHandler, looked up at
 * iap/provisioning/ProvisioningHandlerSlsb/remote.
 */
package com.ericsson.iptv.iap.provisioning;

public interface ProvisioningHandlerRemote extends ProvisioningHandler {
    public static final String JNDI_NAME = "iap/provisioning/" + ProvisioningHandlerLocal.NAME + "/remote";
}
