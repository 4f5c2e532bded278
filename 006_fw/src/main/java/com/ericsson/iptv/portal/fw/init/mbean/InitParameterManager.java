/*
 * Merges into one map the init parameters from every InitParameterIF bean that passes constraint
 * and filter selection. getInitParameters sends the constraints through collectMap with action 0,
 * as the only element of the array. internalPerformAction reads them back from position 0.
 */
package com.ericsson.iptv.portal.fw.init.mbean;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.fw.init.InitParameterIF;
import com.ericsson.iptv.portal.fw.mbean.MBeanManagerSpringBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitParameterManager extends MBeanManagerSpringBase<InitParameterIF> {
    protected Class<InitParameterIF> getIfType() {
        return InitParameterIF.class;
    }

    protected String getType() {
        return "InitParameter";
    }

    @SuppressWarnings("unchecked")
    protected Object internalPerformAction(Integer action, Object[] params) {
        try {
            Map<String, Object> result = new HashMap<String, Object>();
            Map<String, List<String>> constraints = (Map<String, List<String>>) params[0];

            for (Map.Entry<String, InitParameterIF> entry : getBeans(constraints).entrySet()) {
            	// Beans come from a HashMap, so when two beans supply the same key, which value
            	// survives putAll is not fixed.
            	result.putAll(entry.getValue().getInitParameters());
            }

            return result;
        } catch (ConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

    public Map<String, Object> getInitParameters(Map<String, List<String>> constraints) {
        return collectMap(0, new Object[] {constraints});
    }
}
