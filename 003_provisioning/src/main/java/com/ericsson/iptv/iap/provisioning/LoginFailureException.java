package com.ericsson.iptv.iap.provisioning;

import javax.ejb.ApplicationException;

/**
 * The container rolls back the transaction and passes this exception to the caller unwrapped.
 */
@ApplicationException(rollback = true)
public final class LoginFailureException extends Exception {
    static final long serialVersionUID = 2146232041578935623L;

    /**
     * Sole constructor.
     *  
     * @param message a human readable descriptive message of the exception
     */
    public LoginFailureException(final String message) {
        super(message);
    }
}
