/*
 * Log output channels; toString yields the lowercase key, so AJAX prints as ajax.
 */
package com.ericsson.iptv.portal.fw.log;

public enum LogType {
    AJAX("ajax"),
    CONSOLE("console"),
    ALERT("alert");

    private String value;

    LogType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
