/*
 * Wraps an existing Node together with a RuntimeConfig instance that is attached afterwards, so
 * one cache entry can carry both. The wrapper exposes the node only through getNode(); it does not
 * answer the usual Node calls itself.
 */
package com.ericsson.iptv.iap.config.impl;

import com.ericsson.iptv.iap.config.RuntimeConfig;
import com.ericsson.iptv.iap.config.dm.Node;
import com.ericsson.iptv.iap.config.dm.Property;

import java.util.List;

/**
 * Holds a cached version of a node as well as it's instance
 * 
 */
public class CachedNode extends Node {

    private final Node node;

    /**
     * Stays null until setInstance is called, because the constructor sets only the wrapped node.
     */
    private RuntimeConfig instance;

    public CachedNode(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return this.node;
    }

    public void setInstance(RuntimeConfig instance) {
        this.instance = instance;
    }

    public RuntimeConfig getInstance() {
        return instance;
    }

    /**
     * Every Node accessor and mutator is overridden to throw AssertionError, so node data must be
     * read and changed through getNode().
     */
    @Override
    public String getNodeName() {
        throw new AssertionError();
    }

    @Override
    public List<Property> getProperties() {
        throw new AssertionError();
    }

    @Override
    public boolean isDeleted() {
        throw new AssertionError();
    }

    @Override
    public void addProperty(Property property) {
        throw new AssertionError();
    }

    @Override
    public void setDeleted(boolean isDeleted) {
        throw new AssertionError();
    }

    @Override
    public void setNodeName(String nodeName) {
        throw new AssertionError();
    }

    @Override
    public void setProperties(List<Property> propList) {
        throw new AssertionError();
    }

}
