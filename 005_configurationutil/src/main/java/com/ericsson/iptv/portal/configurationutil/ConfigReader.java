/*
 * Read-only counterpart of the manager tree: each reader holds a dotted path and its
 * RuntimeConfigImpl, and getSubNode makes a child reader of a given class.
 */
package com.ericsson.iptv.portal.configurationutil;

public class ConfigReader {

    String node;

    RuntimeConfigImpl configReader;

    protected String getNode() {
        return node;
    }

    protected ConfigReader getSubNode(Class<?> clazz, String node) {
        try {
            ConfigReader cfg = (ConfigReader) clazz.newInstance();

            cfg.configReader = configReader.node(node);
            cfg.node = this.node + "." + node;
            
            return cfg;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when the class cannot be instantiated, so callers get null and must check
        // for it.
        return null;
    }

    public String[] getChildrenNames() {
        return configReader.childrenNames();
    }

    protected RuntimeConfig getRuntimeConfig() {
        return configReader;
    }
    
}
