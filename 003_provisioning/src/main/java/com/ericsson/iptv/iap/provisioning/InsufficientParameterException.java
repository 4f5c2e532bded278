package com.ericsson.iptv.iap.provisioning;

import javax.ejb.ApplicationException;

/**
 * Marked as an application exception so it reaches the client as thrown and the container rolls
 * back the transaction.
 */
@ApplicationException(rollback = true)
public final class InsufficientParameterException extends Exception {
    /**
     * Same serial number as most of the other exceptions in this package; each class is serialized
     * on its own, so they do not clash.
     */
    static final long serialVersionUID = 2146232041578935623L;

    /**
     * Sole constructor.
     * 
     * @param message a human readable descriptive message of the exception
     */
    public InsufficientParameterException(final String message) {
        super(message);
    }
}
