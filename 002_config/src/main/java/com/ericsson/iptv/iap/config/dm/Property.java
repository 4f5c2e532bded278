/*
 * Immutable, Serializable name/value pair; both strings are fixed at construction and neither is
 * checked, so a null name or value is kept as given.
 */
package com.ericsson.iptv.iap.config.dm;

import java.io.Serializable;

/**
 * One stored name/value pair of a package instance.
 */
public class Property implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
