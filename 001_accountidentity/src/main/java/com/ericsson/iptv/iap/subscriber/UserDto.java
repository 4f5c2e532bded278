package com.ericsson.iptv.iap.subscriber;

import java.io.Serializable;

/**
 * A user of a subscriber, with its role.
 *
 */
public class UserDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only the role is carried; the user's id is not part of this object.
     */
    private final UserRole userRole;

    public UserDto(UserRole userRole) {
        this.userRole = userRole;
    }

    public UserRole getUserRole() {
        return userRole;
    }
}
