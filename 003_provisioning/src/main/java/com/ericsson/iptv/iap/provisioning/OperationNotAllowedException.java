package com.ericsson.iptv.iap.provisioning;

import javax.ejb.ApplicationException;

/**
 * Has its own serial number, unlike the other exceptions here; the container also rolls back on
 * it.
 */
@ApplicationException(rollback = true)
public final class OperationNotAllowedException extends Exception {
    static final long serialVersionUID = 7306381081743692133L;

    /**
     * Sole constructor.
     * 
     * @param message a human readable descriptive message of the exception
     */
    public OperationNotAllowedException(final String message) {
        super(message);
    }
}
