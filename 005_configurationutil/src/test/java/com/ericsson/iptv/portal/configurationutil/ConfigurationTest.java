/*
 * Checks the preference-style config views and the MBean registration of config nodes. The first
 * test writes through ManagementConfigImpl and reads through RuntimeConfigImpl on the same node
 * name, counting listener signals in changes; the second wires a ConfigManagerRegister by hand,
 * runs the bean lifecycle and checks which names get registered and removed.
 */
package com.ericsson.iptv.portal.configurationutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.Collections;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;
import com.ericsson.iptv.portal.common.artifacts.ComparableVersion;

public class ConfigurationTest {

    /**
     * JUnit makes a new instance for each test method, so each test counts from zero.
     */
    private int changes;

    @Test
    public void valuesWrittenAreReadBackAndEachPutIsSignalled() throws Exception {
        ManagementConfigImpl write = new ManagementConfigImpl(getClass(), () -> changes++).node("prefsTest");
        RuntimeConfigImpl read = new RuntimeConfigImpl(getClass()).node("prefsTest");
        write.put("name", "portal");
        write.putBoolean("enabled", true);
        write.putInt("count", 5, 1, 10);
        // 50 is outside 1..10, so the test expects it neither stored nor signalled: five puts,
        // four changes, and count still reads 5.
        write.putInt("count", 50, 1, 10);
        write.putStringList("langs", "en,sv");
        assertEquals(4, changes);
        assertEquals("portal", read.get("name"));
        assertTrue(read.getBoolean("enabled"));
        assertEquals(5, read.getInt("count", 1, 1, 10));
        assertEquals(Arrays.asList("en", "sv"), read.getStringList("langs", Collections.<String>emptyList()));
        // A missing int falls back to the given default, while a missing plain string throws
        // ConfigException.
        assertEquals(7, read.getInt("missingInt", 7, 1, 10));
        try {
            read.get("missing");
            fail();
        } catch (ConfigException expected) {
        }
        try {
            // The stored 5 is below the new minimum 6, so the read throws.
            read.getInt("count", 1, 6, 10);
            fail();
        } catch (ConfigException expected) {
        }
    }

    /**
     * JMX standard MBeans need an interface named after the class plus MBean; SubConfigMBean
     * extends this one so sub-nodes expose Node too.
     */
    public interface ExampleConfigMBean {
        String getNode();
    }

    public static class ExampleConfig extends BaseConfigManager implements ExampleConfigMBean {
        @Override
        protected void initialize() {
            createSubNode(SubConfig.class, "sub");
        }
    }

    public interface SubConfigMBean extends ExampleConfigMBean {
    }

    public static class SubConfig extends ConfigManager implements SubConfigMBean {
    }

    @Test
    public void configManagerNodesAreRegisteredAsMBeans() throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ConfigManagerRegister register = new ConfigManagerRegister();
        register.setMbeanServer(server);
        register.setConfigChangeListener(() -> changes++);
        register.setArtifactInfo(new ArtifactInfo() {
            @Override
            public String getPartitionPrefix() {
                return "p1-";
            }

            @Override
            public String getId() {
                return "example";
            }

            @Override
            public ComparableVersion getVersion() {
                return new ComparableVersion("1.0");
            }
        });
        ExampleConfig config = new ExampleConfig();
        config.setConfigRegister(register);
        config.afterPropertiesSet();
        // Built from prefix p1- in the domain and node, id example as package and version 1.0;
        // createSubNode adds .sub to the node.
        String name = "com.ericsson.iptv.portal.p1-config:type=Configurator,package=example,version=1.0,node=p1-cfg";
        assertTrue(server.isRegistered(new ObjectName(name)));
        assertEquals("p1-cfg", server.getAttribute(new ObjectName(name), "Node"));
        assertTrue(server.isRegistered(new ObjectName(name + ".sub")));
        // destroy() unregisters the root node and its sub-node.
        config.destroy();
        assertFalse(server.isRegistered(new ObjectName(name)));
        assertFalse(server.isRegistered(new ObjectName(name + ".sub")));
    }
}
