/*
 * Local view of ProvisioningHandler; NAME also builds the remote lookup path.
 */
package com.ericsson.iptv.iap.provisioning;

public interface ProvisioningHandlerLocal extends ProvisioningHandler {
    public static final String NAME = "ProvisioningHandlerSlsb";
}
