package com.ericsson.iptv.iap.provisioning;

import javax.ejb.ApplicationException;

/**
 * The container rolls back the transaction, so a create that collides leaves nothing behind.
 */
@ApplicationException(rollback = true)
public final class ObjectAlreadyExistsException extends Exception {
    static final long serialVersionUID = 2146232041578935623L;

    /**
     * Sole constructor.
     * 
     * @param message a human readable descriptive message of the exception
     */
    public ObjectAlreadyExistsException(final String message) {
        super(message);
    }
}
