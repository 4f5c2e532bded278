/*
 * Base for writable configuration nodes arranged as a tree: each holds its dotted path, the
 * ManagementConfigImpl for that path and the shared register and listener. Subclasses fill
 * initialize(); createSubNode and destroySubNode build child instances of a given class that
 * inherit the register.
 */
package com.ericsson.iptv.portal.configurationutil;

public class ConfigManager {

    String node;

	ManagementConfigImpl configManager;

	protected ConfigManagerRegister configRegister;

	protected ConfigChangeListener configChangeListener;

	public void setConfigRegister(ConfigManagerRegister configRegister) {
		this.configRegister = configRegister;
		// The listener is copied from the register at this point, so the register must already
		// hold it when this setter runs.
		this.configChangeListener = configRegister.getConfigChangeListener();
	}

	protected final void createSubNode(Class<?> clazz, String node) {
		try {
			ConfigManager cfg = (ConfigManager) clazz.newInstance();

			cfg.setConfigRegister(configRegister);
			// Parent "p1cfg" and child "a" give "p1cfg.a"; destroySubNode rebuilds the same path
			// so its unregister call matches the registered MBean name.
			cfg.node = this.node + "." + node;
			cfg.configManager = configManager.node(node);

			configRegister.register(cfg);

			cfg.initialize();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

    protected final void destroySubNode(Class<?> clazz, String node) {
        try {
            ConfigManager cfg = (ConfigManager) clazz.newInstance();

            cfg.setConfigRegister(configRegister);
            cfg.node = this.node + "." + node;
            cfg.configManager = configManager.node(node);

            configRegister.unregister(cfg);
            cfg.configManager.removeNode();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

	protected final String[] getChildrenNames() {
		return configManager.childrenNames();
	}

	protected final ManagementConfig getManagementConfig() {
		return configManager;
	}

	protected void initialize() {
	}

    public String getNode() {
        return node;
    }
}
