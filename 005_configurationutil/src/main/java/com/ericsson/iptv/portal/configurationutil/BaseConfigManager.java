/*
 * Ties a config manager to the Spring lifecycle. On setup it builds the root node from the
 * partition prefix, registers itself as an MBean and runs initialize(); on destroy it unregisters.
 * The disable flag skips both steps.
 */
package com.ericsson.iptv.portal.configurationutil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class BaseConfigManager extends ConfigManager implements InitializingBean, DisposableBean {

    private static final Log logger = LogFactory.getLog(BaseConfigManager.class);

    protected boolean disable;

    protected BaseConfigManager() {
        this(false);
    }

    protected BaseConfigManager(boolean disable) {
        this.disable = disable;
    }

    public void afterPropertiesSet() throws Exception {

        if(!disable) {
            node = configRegister.getPartitionPrefix() + "cfg";
            configManager = new ManagementConfigImpl(getClass(), configChangeListener).node(node);
            configRegister.register(this);

            initialize();
        }
    }

    public void destroy() throws Exception {

        if(!disable) {
            // The static type BaseConfigManager selects the overload that removes every MBean of
            // this package and version, sub-nodes included.
            configRegister.unregister(this);
        }

    }

}
