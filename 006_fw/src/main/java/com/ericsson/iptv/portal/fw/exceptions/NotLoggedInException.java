/*
 * Signals the NOT_LOGGED_IN fault and carries only the fixed message, with no cause.
 */
package com.ericsson.iptv.portal.fw.exceptions;

public class NotLoggedInException extends PortalException {
    public NotLoggedInException() {
        super(CommonFault.NOT_LOGGED_IN);
    }
}
