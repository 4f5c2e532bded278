/*
 * Fault contract giving a name and a message; name() lets enums implement it directly.
 */
package com.ericsson.iptv.portal.fw.exceptions;

public interface PortalFault {
    String name();

    String getMessage();
}
