/*
 * Static form of the module selection used by MBeanManagerSpringBase, working on maps of arbitrary
 * objects. getBeans reads the configured filter prefixes and skips entries that are not
 * JavaModuleIF. It keeps the rest only when their constraints fit the request and their id starts
 * with no filter prefix. Kept values are returned as the original objects, under their original
 * keys.
 */
package com.ericsson.iptv.portal.fw.module;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.fw.config.FwConfigFactory;
import com.ericsson.iptv.portal.fw.config.PortalFilterConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaModuleCollectorHelper {
    
    public static Map<String, Object> getBeans(Map<String, Object> modules, Map<String, List<String>> constraints, FwConfigFactory configFactory) throws ConfigurationException {
        List<String> filters = new ArrayList<String>();
        
        for (PortalFilterConfig c : configFactory.getPortalFWConfig().getAllFilters()) {
            filters.add(c.getFilter());
        }

        Map<String, Object> result = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : modules.entrySet()) {
            // Objects of other types are left out silently instead of failing the cast.
            if (entry.getValue() instanceof JavaModuleIF) {
                JavaModuleIF module = (JavaModuleIF) entry.getValue();
                 
                if (matchConstraints(module, constraints) && matchFilters(module, filters))
                    result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
    
    /**
     * Any filter that the module id starts with rejects the module; with no filters everything
     * passes.
     */
    private static boolean matchFilters(JavaModuleIF module, List<String> filters) {
        for (String s : filters) {
            if (module.getModuleId().startsWith(s))
                return false;
        }
        return true;
    }

    /**
     * Each constraint the module declares must be present in the request with the module's value
     * listed.
     */
    private static boolean matchConstraints(JavaModuleIF module, Map<String, List<String>> constraints) {
        for (Map.Entry<String, String> entry : module.getConstraints().entrySet()) {
            List<String> value = constraints.get(entry.getKey());

            if (value == null)
                return false;

            if (!value.contains(entry.getValue()))
                return false;
        }
        return true;
    }
}
