package com.ericsson.iptv.iap.provisioning;

import javax.ejb.ApplicationException;

/**
 * Thrown on validation failure; the rollback ensures no partial write is committed.
 */
@ApplicationException(rollback = true)
public final class InvalidParameterException extends Exception {
    static final long serialVersionUID = 2146232041578935623L;

    /**
     * Sole constructor.
     * 
     * @param message a human readable descriptive message of the exception
     */
    public InvalidParameterException(final String message) {
        super(message);
    }
}
