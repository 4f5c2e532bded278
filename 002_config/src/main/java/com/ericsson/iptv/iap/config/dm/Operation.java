/*
 * Kinds of change that ConfigDm.execute groups its node lists by.
 */
package com.ericsson.iptv.iap.config.dm;

public enum Operation {
    CREATE, UPDATE, DELETE, DEFAULT, DELETE_PROPERTY, DELETE_FOR_UPDATE, DELETE_FOR_PARENT
}
