/*
 * Fans a discovery request out to every DiscoveryIF bean whose constraints fit the request.
 * discover packs its four arguments into an array and hands it to broadcast with action 0.
 * internalPerformAction unpacks the same positions and asks the base class for beans that pass
 * constraint and filter selection. It then calls discover on each bean that still matches.
 */
package com.ericsson.iptv.portal.fw.discovery.mbean;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.fw.discovery.DiscoveryIF;
import com.ericsson.iptv.portal.fw.mbean.MBeanManagerSpringBase;

import java.util.List;
import java.util.Map;

public class DiscoveryManager extends MBeanManagerSpringBase<DiscoveryIF> {
    private static final Integer DISCOVER_ACTION = 0;

    protected String getType() {
        return "Discovery";
    }

    protected Class<DiscoveryIF> getIfType() {
        return DiscoveryIF.class;
    }

    /**
     * Each key the provider requires must appear in the request with its value listed. For
     * example, provider {region=north} fits request {region=[north, south]} but not a request that
     * lacks region. A provider with no constraints fits any request.
     */
    private boolean matchConstraints(Map<String, String> provider, Map<String, List<String>> constraints) {
        for (Map.Entry<String, String> entry : provider.entrySet()) {
            List<String> value = constraints.get(entry.getKey());
            if (value == null)
                return false;

            if (!value.contains(entry.getValue()))
                return false;
        }
        return true;
    }

    public Object internalPerformAction(Integer action, Object[] params) {
        try {
            String subscriberId = (String) params[0];
            String macAddr = (String) params[1];
            String authService = (String) params[2];
            // Positions 0 to 3 must follow the order of the array built in discover.
            Map<String, List<String>> constraints = (Map<String, List<String>>) params[3];

            for (Map.Entry<String, DiscoveryIF> entry : getBeans(constraints).entrySet()) {
                DiscoveryIF bean = entry.getValue();
                if (matchConstraints(bean.getConstraints(), constraints))
                    bean.discover(subscriberId, macAddr, authService, constraints);
            }
            return null;
        } catch (ConfigurationException e) {
            // Filter lookup failures surface unchecked because this method declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    public void discover(String subscriberId, String macAddress, String authService, Map<String, List<String>> constraints) {
        Object[] params = {subscriberId, macAddress, authService, constraints};
        broadcast(DISCOVER_ACTION, params);
    }
}
