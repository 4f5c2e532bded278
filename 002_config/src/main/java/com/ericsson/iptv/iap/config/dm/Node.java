/*
 * Mutable, Serializable record of one stored package instance. addProperty appends in call order
 * without checking names, so duplicate names are kept; the deleted flag and lastUpdated stamp hold
 * only what callers set.
 */
package com.ericsson.iptv.iap.config.dm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One stored package instance: its name, its properties, whether it is deleted and when it was
 * last updated.
 */
public class Node implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nodeName;
    /**
     * Empty from the start so addProperty works after either constructor; setProperties stores the
     * caller's list itself, so later adds land in that list.
     */
    private List<Property> properties = new ArrayList<Property>();
    private boolean deleted;
    private long lastUpdated;

    public Node() {
    }

    public Node(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public void setProperties(List<Property> propList) {
        this.properties = propList;
    }

    public void addProperty(Property property) {
        properties.add(property);
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.deleted = isDeleted;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
