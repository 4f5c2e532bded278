/*
 * Checked exception that the EJB container passes to the caller unchanged, after marking the
 * current transaction for rollback; it also carries a logout flag that callers read through
 * isLogoutRequest.
 */
package com.ericsson.iptv.iap.provisioning;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public final class InvalidSessionException extends Exception {
    private static final long serialVersionUID = 2146232041578935623L;
    /**
     * The message-only constructor leaves this false; only the two-argument constructor can set
     * it.
     */
    private boolean logoutRequest = false;

    /**
     * @param message a human readable descriptive message of the exception
     */
    public InvalidSessionException(final String message) {
        super(message);

    }

    public InvalidSessionException(final String message, final boolean logoutRequest) {
        super(message);
        this.logoutRequest = logoutRequest;
    }

    public boolean isLogoutRequest() {
        return logoutRequest;
    }
}
