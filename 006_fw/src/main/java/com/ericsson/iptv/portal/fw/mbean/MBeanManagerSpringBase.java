/*
 * Spring-based superclass for managers that expose the beans of one module interface type. When
 * Spring hands over the context, every bean of type getIfType() is captured. afterPropertiesSet
 * then registers the manager only if at least one bean was found, and destroy unregisters under
 * the same condition. Subclasses call getBeans on each request to pick the modules whose
 * constraints fit and whose id no configured filter prefix excludes.
 */
package com.ericsson.iptv.portal.fw.mbean;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.fw.config.FwConfigFactory;
import com.ericsson.iptv.portal.fw.config.PortalFilterConfig;
import com.ericsson.iptv.portal.fw.module.JavaModuleIF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract class MBeanManagerSpringBase<T extends JavaModuleIF> extends MBeanManagerBase implements ApplicationContextAware, InitializingBean, DisposableBean {
    protected abstract Class<T> getIfType();

    /**
     * Maps bean name to instance and is fixed when the context is set; the lifecycle methods need
     * it first, and Spring calls setApplicationContext before afterPropertiesSet.
     */
    private Map<String, T> dataBeans;
    private FwConfigFactory configFactory;

    public void setConfigFactory(FwConfigFactory configFactory) {
        this.configFactory = configFactory;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        dataBeans = applicationContext.getBeansOfType(getIfType());
    }

    public void afterPropertiesSet() throws Exception {
        if (!dataBeans.isEmpty())
            register();
    }

    public void destroy() throws Exception {
        if (!dataBeans.isEmpty())
            unregister();
    }

    /**
     * Filter prefixes are read from configuration on each call; a bean is kept only when its
     * constraints fit and no prefix excludes it.
     */
    protected Map<String, T> getBeans(Map<String, List<String>> constraints) throws ConfigurationException {
        List<String> filters = new ArrayList<String>();
        for (PortalFilterConfig c : configFactory.getPortalFWConfig().getAllFilters())
            filters.add(c.getFilter());

        Map<String, T> result = new HashMap<String, T>();
        for (Map.Entry<String, T> entry : dataBeans.entrySet()) {
            T module = entry.getValue();

            if (matchConstraints(module, constraints) && matchFilters(module, filters))
                result.put(entry.getKey(), module);
        }
        return result;
    }

    /**
     * Same selection, narrowed to beans whose runtime class is C or a subclass of it, so callers
     * get a typed map.
     */
    protected <C extends T> Map<String, C> getBeans(Class<C> type, Map<String, List<String>> constraints) throws ConfigurationException {
        List<String> filters = new ArrayList<String>();
        for (PortalFilterConfig c : configFactory.getPortalFWConfig().getAllFilters())
            filters.add(c.getFilter());

        Map<String, C> result = new HashMap<String, C>();
        for (Map.Entry<String, T> entry : dataBeans.entrySet()) {
            if (type.isAssignableFrom(entry.getValue().getClass())) {
            	C module = (C) entry.getValue();

                if (matchConstraints(module, constraints) && matchFilters(module, filters))
                    result.put(entry.getKey(), module);
            }
        }
        return result;
    }

    /**
     * Filters are exclusion prefixes: filter tv. drops module tv.guide, and with no filters every
     * module passes.
     */
    private static boolean matchFilters(JavaModuleIF module, List<String> filters) {
        for (String s : filters) {
            if (module.getModuleId().startsWith(s))
                return false;
        }
        return true;
    }

    /**
     * Module constraints are requirements: each key must be present in the request with the
     * module's value among its list. A module without constraints always fits.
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
