/*
 * Builds a catalogue of portal modules from the MBean server and narrows it for one request.
 * getModules queries every MBean in the partition's fw domain and drops ids that configured filter
 * prefixes exclude. It groups the definitions by module id and then by version, in ascending
 * order. filterOnConstraints keeps at most one fitting definition per version. filterOnOverrides
 * then removes modules that the newest version of another module names as overridden. It needs
 * non-empty version maps, which both other methods guarantee.
 */
package com.ericsson.iptv.portal.fw.module;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.common.artifacts.ComparableVersion;
import com.ericsson.iptv.portal.fw.config.FwConfigFactory;
import com.ericsson.iptv.portal.fw.config.PortalFilterConfig;
import com.ericsson.iptv.portal.fw.module.def.Dependency;
import com.ericsson.iptv.portal.fw.module.def.ModuleDef;
import com.ericsson.iptv.portal.fw.module.mbean.IncompatibleMBeanVersion;
import com.ericsson.iptv.portal.fw.module.mbean.Module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FwModuleFactory extends FwModuleRegister {
    private static final Log logger = LogFactory.getLog(FwModuleFactory.class);

    /**
     * Source of the filter prefixes; it must be set before getModules, which reads it on every
     * call.
     */
    private FwConfigFactory configFactory;

    public void setConfigFactory(FwConfigFactory configFactory) {
        this.configFactory = configFactory;
    }

    private boolean matchFilters(ModuleDef module, List<String> filters) {
        for (String s : filters) {
            if (module.getId().startsWith(s))
                return false;
        }
        return true;
    }

    /**
     * Each constraint the definition declares must be present in the request with its value
     * listed.
     */
    private boolean matchConstraints(ModuleDef module, Map<String, List<String>> constraints) {
        for (Map.Entry<String, String> entry : module.getConstraints().entrySet()) {
            List<String> value = constraints.get(entry.getKey());

            if (value == null)
                return false;

            if (!value.contains(entry.getValue()))
                return false;
        }
        return true;
    }

    /**
     * The result maps module id to versions to definitions. A failing MBean is logged and skipped,
     * while a failure reading the filters aborts the whole call.
     */
    public Map<String, SortedMap<ComparableVersion, List<ModuleDef>>> getModules() {
        if (logger.isDebugEnabled())
            logger.debug("Query all modules");

        // The partition prefix is appended directly before fw, and the :* property pattern matches
        // every MBean in that domain.
        String query = "com.ericsson.iptv.portal." + info.getPartitionPrefix() + "fw:*";
        Map<String, SortedMap<ComparableVersion, List<ModuleDef>>> result = new HashMap<String, SortedMap<ComparableVersion, List<ModuleDef>>>();

        List<String> filters = new ArrayList<String>();
        try {
            for (PortalFilterConfig c : configFactory.getPortalFWConfig().getAllFilters())
                filters.add(c.getFilter());

            Set<?> mbeans = mbeanServer.queryMBeans(new ObjectName(query), null);
            for (Iterator<?> i = mbeans.iterator(); i.hasNext();) {
                ObjectInstance oi = (ObjectInstance) i.next();
                ObjectName obj = oi.getObjectName();
                try {
                    // Module.create may reject an MBean of an incompatible version; that case and
                    // attribute access failures are caught per MBean, so the loop goes on with the
                    // rest.
                    Module mbean = Module.create(mbeanServer, obj);
                    ModuleDef def = mbean.getDef();

                    if (matchFilters(def, filters)) {
                        SortedMap<ComparableVersion, List<ModuleDef>> map = result.get(mbean.getId());
                        if (map == null) {
                            map = new TreeMap<ComparableVersion, List<ModuleDef>>();
                            result.put(mbean.getId(), map);
                        }

                        // Several MBeans can share an id and a version, so each version holds a
                        // list, which filterOnConstraints later resolves by constraints.
                        List<ModuleDef> list = map.get(mbean.getArtifactVersion());
                        if (list == null) {
                            list = new ArrayList<ModuleDef>();
                            map.put(mbean.getArtifactVersion(), list);
                        }

                        list.add(def);
                        if (logger.isDebugEnabled())
                            logger.debug("Matching module found: " + mbean.toString());
                    }
                } catch (IncompatibleMBeanVersion e) {
                    if (logger.isErrorEnabled())
                        logger.error("Incompatible version on " + obj.getCanonicalName() + ": " + e.getMessage());
                } catch (AttributeNotFoundException e) {
                    if (logger.isErrorEnabled())
                        logger.error("Could not get MBean attributes for " + obj.getCanonicalName() + ": " + e.getMessage());
                } catch (InstanceNotFoundException e) {
                    if (logger.isErrorEnabled())
                        logger.error("Could not get MBean attributes for " + obj.getCanonicalName() + ": " + e.getMessage());
                } catch (MBeanException e) {
                    if (logger.isErrorEnabled())
                        logger.error("Could not get MBean attributes for " + obj.getCanonicalName() + ": " + e.getMessage());
                } catch (ReflectionException e) {
                    if (logger.isErrorEnabled())
                        logger.error("Could not get MBean attributes for " + obj.getCanonicalName() + ": " + e.getMessage());
                }
            }
        } catch (MalformedObjectNameException e) {
            // A bad query string is only logged, and the results gathered so far are returned.
            if (logger.isErrorEnabled())
                logger.error("Could not query MBeanServer", e);
        } catch (ConfigurationException e) {
            // Filter configuration failures are rethrown unchecked, so callers never get a
            // catalogue built without the exclusions.
            if (logger.isErrorEnabled())
                logger.error("Configuration exception reading filters", e);

            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * For each id and version, the definition that fits the constraints is kept. Example: epg at
     * 1.0 has one def for region north and one for south, and the request has region=[south]; the
     * result is {epg: {1.0: south def}}. If two defs of one version fit, the later one in list
     * order replaces the earlier and an error is logged.
     */
    public Map<String, SortedMap<ComparableVersion, ModuleDef>> filterOnConstraints(Map<String, SortedMap<ComparableVersion, List<ModuleDef>>> modules, Map<String, List<String>> constraints) {
        Map<String, SortedMap<ComparableVersion, ModuleDef>> result = new HashMap<String, SortedMap<ComparableVersion, ModuleDef>>();
        for (Map.Entry<String, SortedMap<ComparableVersion, List<ModuleDef>>> moduleEntry : modules.entrySet()) {

            SortedMap<ComparableVersion, ModuleDef> map = new TreeMap<ComparableVersion, ModuleDef>();
            for (Map.Entry<ComparableVersion, List<ModuleDef>> versionEntry : moduleEntry.getValue().entrySet()) {
                for (ModuleDef def : versionEntry.getValue()) {
                    if (matchConstraints(def, constraints)) {
                        if (map.put(versionEntry.getKey(), def) != null)
                            if (logger.isErrorEnabled())
                                logger.error("Multiple matching modules found after filtering on constraints for module id " + def.getId());
                    }
                }
            }

            // Ids with no fitting version are dropped rather than kept empty, which
            // filterOnOverrides relies on for lastKey.
            if (map.size() > 0)
                result.put(moduleEntry.getKey(), map);
        }
        return result;
    }

    /**
     * Only the highest version of each module, the last key of its TreeMap, contributes overrides,
     * and an overridden id is removed with all its versions. Example: if the newest epg-custom
     * overrides epg, epg is dropped, while epg-custom stays unless another module overrides it.
     */
    public Map<String, SortedMap<ComparableVersion, ModuleDef>> filterOnOverrides(Map<String, SortedMap<ComparableVersion, ModuleDef>> modules) {
        Set<String> overrides = new HashSet<String>();
        for (SortedMap<ComparableVersion, ModuleDef> map : modules.values()) {
            // lastKey throws on an empty map, so every version map here must hold at least one
            // entry.
            ModuleDef m = map.get(map.lastKey());

            for (Dependency o : m.getOverrides())
                overrides.add(o.getId());
        }

        Map<String, SortedMap<ComparableVersion, ModuleDef>> result = new HashMap<String, SortedMap<ComparableVersion, ModuleDef>>();
        for (Map.Entry<String, SortedMap<ComparableVersion, ModuleDef>> entry : modules.entrySet()) {
            if (!overrides.contains(entry.getKey()))
                result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
