/*
 * Checked exception whose message is its fault's message; getFaultId joins the fault's class and
 * constant name, e.g. CommonFault's full class name followed by .LOGIN_FAILED.
 */
package com.ericsson.iptv.portal.fw.exceptions;

public class PortalException extends Exception {
    private PortalFault fault;

    public PortalException(PortalFault fault, Throwable cause) {
        super(fault.getMessage(), cause);
        this.fault = fault;
    }

    public PortalException(PortalFault fault) {
        this(fault, null);
    }

    public String getFaultId() {
        return fault.getClass().getName() + "." + fault.name();
    }
}
