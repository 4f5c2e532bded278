package com.ericsson.iptv.iap.subscriber;

/**
 * Thrown when a parameter of a subscriber data request is rejected.
 *
 */
public class IncorrectParameterException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * A checked exception, so callers of getEquipmentByMacAddress must catch or declare it.
     */
    public IncorrectParameterException(String msg) {
        super(msg);
    }
}
