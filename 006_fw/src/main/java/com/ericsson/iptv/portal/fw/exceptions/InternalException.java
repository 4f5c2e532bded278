/*
 * Wraps any underlying cause as the generic INTERNAL_FAULT portal exception.
 */
package com.ericsson.iptv.portal.fw.exceptions;

public class InternalException extends PortalException {
    public InternalException(Throwable cause) {
        super(CommonFault.INTERNAL_FAULT, cause);
    }
}
