/*
 * Built-in portal faults, each with a fixed user-facing message; PortalException takes its message
 * and fault id from these constants.
 */
package com.ericsson.iptv.portal.fw.exceptions;

public enum CommonFault implements PortalFault {
    INTERNAL_FAULT("The requested action could not be performed"),
    NOT_LOGGED_IN("Not logged in"),
    LOGIN_FAILED("Login failed"),
    SERVICE_NOT_ACTIVATED("Service not activated");

    private String message;

    private CommonFault(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
