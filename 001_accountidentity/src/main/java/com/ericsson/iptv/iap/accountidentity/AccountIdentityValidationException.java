package com.ericsson.iptv.iap.accountidentity;

/**
 * Thrown by distributors set login validation callback functions when the login validation fails.
 *
 */
public class AccountIdentityValidationException extends Exception {

    /**
     * The message is passed unchanged to Exception; there is no cause constructor.
     */
    public AccountIdentityValidationException(String msg) {
        super(msg);
    }
}
