package com.ericsson.iptv.iap.provisioning;

import java.io.Serializable;

/**
 * Common data of a user. Serializable so it can cross the remote interface.
 */
public final class UserCommonDataDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
