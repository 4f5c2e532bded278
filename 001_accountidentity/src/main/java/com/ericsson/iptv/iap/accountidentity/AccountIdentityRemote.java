package com.ericsson.iptv.iap.accountidentity;

/**
 * A Remote Business interface to access AccountIdentity methods.
 *
 */
public interface AccountIdentityRemote extends AccountIdentity {
    /**
     * Remote object JNDI name.
     */
    final String JNDI_NAME = "iap/accountidentity/AccountIdentitySlsb/remote";
}
