package com.ericsson.iptv.iap.provisioning;

import java.io.Serializable;

/**
 * Common data of a equipment. Serializable so it can cross the remote interface.
 */
public final class EquipmentCommonDataDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
