/*
 * Publishes config managers as JMX MBeans on an injected MBeanServer and removes them again.
 * Object names come from the artifact info (partition prefix, id, version) plus each manager's
 * node path. One unregister overload removes a single node, the other every node of the artifact.
 * Every JMX failure is caught and logged, so callers never see these exceptions. The MBean server
 * and artifact info must be set before any register or unregister call.
 */
package com.ericsson.iptv.portal.configurationutil;

import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;

import java.util.Set;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigManagerRegister {
    
    private static final Log logger = LogFactory.getLog(ConfigManagerRegister.class);
	
	private static final String REGISTER_ERROR_MESSAGE = "Could not register ConfigManager: ";
	private static final String UNREGISTER_ERROR_MESSAGE = "Could not unregister ConfigManager: ";
    
    private MBeanServer mbeanServer;
    private ArtifactInfo info;
    private ConfigChangeListener configChangeListener;
    
    public void setMbeanServer(MBeanServer mbeanServer) {
        this.mbeanServer = mbeanServer;
    }

    public void setArtifactInfo(ArtifactInfo info) {
        this.info = info;
    }
    
    public void setConfigChangeListener(ConfigChangeListener configChangeListener) {
        this.configChangeListener = configChangeListener;
    }
    
    public ConfigChangeListener getConfigChangeListener() {
        return configChangeListener;
    }
    
    /**
     * Prefix "p1", id "portal", version "2" and node "p1cfg.a" give
     * "com.ericsson.iptv.portal.p1config:type=Configurator,package=portal,version=2,node=p1cfg.a".
     * Under JMX rules a node containing a comma, equals sign or colon makes this name malformed,
     * which register only logs.
     */
    private String getObjectName(ConfigManager configManager) {
        return "com.ericsson.iptv.portal." + 
               info.getPartitionPrefix() + 
               "config:type=Configurator,package=" + 
               info.getId() + 
               ",version=" + 
               info.getVersion() + 
               ",node=" + 
               configManager.node;
    }

    /**
     * Same domain and keys without node, ending in the ",*" property wildcard, so a query matches
     * this artifact's MBeans whatever their node key; the manager argument is not read.
     */
    private String getObjectNameAllNodes(ConfigManager configManager) {
        return "com.ericsson.iptv.portal." + 
               info.getPartitionPrefix() + 
               "config:type=Configurator,package=" + 
               info.getId() + 
               ",version=" + 
               info.getVersion() + 
               ",*";
    }

    public String getPartitionPrefix() {
        return info.getPartitionPrefix();
    }
    
    public void register(ConfigManager configManager) {

        String name = getObjectName(configManager);

        try {
        
            // An MBean already under this name is removed first, so the new instance replaces it
            // instead of failing with InstanceAlreadyExistsException.
            if(mbeanServer.isRegistered(new ObjectName(name))) {
                if(logger.isWarnEnabled()) {
                    logger.warn("Config manager " + name + " already exists, will unregister it.");
                }
                // The static type here is ConfigManager, so the single-node overload runs and
                // removes only this name.
                unregister(configManager);
            }
            
            // The manager instance itself is the MBean, so its class must satisfy the JMX MBean
            // rules; otherwise NotCompliantMBeanException is logged and nothing is registered.
            mbeanServer.registerMBean(configManager, new ObjectName(name));
                    
            if(logger.isDebugEnabled()) {
                logger.debug("ConfigManager " + name + " successfully registered in domain " + info.getPartitionPrefix() + "config");
            }
        } catch (MalformedObjectNameException e) {
            if(logger.isErrorEnabled()) {
                logger.error(REGISTER_ERROR_MESSAGE + name, e);
            }
        } catch (InstanceAlreadyExistsException e) {
            if(logger.isErrorEnabled()) {
                logger.error(REGISTER_ERROR_MESSAGE + name, e);
            }
        } catch (NotCompliantMBeanException e) {
            if(logger.isErrorEnabled()) {
                logger.error(REGISTER_ERROR_MESSAGE + name, e);
            }
        } catch (MBeanRegistrationException e) {
            if(logger.isErrorEnabled()) {
                logger.error(REGISTER_ERROR_MESSAGE + name, e);
            }
        }
    }

    /**
     * Removes every MBean matching the artifact-wide pattern, which covers the root and all
     * sub-nodes; chosen when the caller's static type is BaseConfigManager, as in its destroy. An
     * empty query result does nothing.
     */
    public void unregister(BaseConfigManager configManager) {

        String name = getObjectNameAllNodes(configManager);
        
        try {

            @SuppressWarnings("unchecked")
            Set<ObjectInstance> mbeans = mbeanServer.queryMBeans(new ObjectName(name), null);

            // Each MBean is unregistered in its own try, so one failure is logged and the loop
            // goes on with the rest.
            for (ObjectInstance mbean : mbeans) {
                try {
                    mbeanServer.unregisterMBean(mbean.getObjectName());
                    if(logger.isDebugEnabled()) {
                        logger.debug("ConfigManager " + name + " successfully unregistered in domain " + info.getPartitionPrefix() + "config");
                    }
                } catch (InstanceNotFoundException e) {
                    if(logger.isErrorEnabled()) {
                        logger.error(UNREGISTER_ERROR_MESSAGE + name, e);
                    }
                } catch (MBeanRegistrationException e) {
                    if(logger.isErrorEnabled()) {
                        logger.error(UNREGISTER_ERROR_MESSAGE + name, e);
                    }
                }                
            }
        } catch (MalformedObjectNameException e) {
            if(logger.isErrorEnabled()) {
                logger.error(UNREGISTER_ERROR_MESSAGE + name, e);
            }
        }
    }
    
    /**
     * Removes only the MBean for this manager's node; if none is registered,
     * InstanceNotFoundException is logged rather than thrown.
     */
    public void unregister(ConfigManager configManager) {
        
        String name = getObjectName(configManager);

        try {
            mbeanServer.unregisterMBean(new ObjectName(name));
            
            if(logger.isDebugEnabled()) {
                logger.debug("ConfigManager " + name + " successfully registered in domain " + info.getPartitionPrefix() + "config");
            }
        } catch (MalformedObjectNameException e) {
            if(logger.isErrorEnabled()) {
                logger.error(UNREGISTER_ERROR_MESSAGE + name, e);
            }
        } catch (MBeanRegistrationException e) {
            if(logger.isErrorEnabled()) {
                logger.error(UNREGISTER_ERROR_MESSAGE + name, e);
            }
        } catch (InstanceNotFoundException e) {
            if(logger.isErrorEnabled()) {
                logger.error(UNREGISTER_ERROR_MESSAGE + name, e);
            }
        }
    }

}
