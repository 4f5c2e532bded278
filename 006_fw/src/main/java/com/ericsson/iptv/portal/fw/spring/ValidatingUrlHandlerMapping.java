package com.ericsson.iptv.portal.fw.spring;

import com.ericsson.iptv.portal.fw.auth.AuthRequired;
import com.ericsson.iptv.portal.fw.auth.AuthType;

import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;

/** This subclass of Spring's {@link SimpleUrlHandlerMapping} checks that each controller in the system has an
 * @{@link AuthRequired} annotation, and that all paths match the authentication method defined by that annotation. */
public class ValidatingUrlHandlerMapping extends SimpleUrlHandlerMapping {

	/**
	 * A copy of the mapping is kept because the superclass does not expose the raw path-to-handler
	 * properties needed for validation.
	 */
	private Properties mappings = null;

	@Override
	public void setMappings(Properties mappings) {
		super.setMappings(mappings);
		this.mappings = mappings;
	}

	@Override
	public void initApplicationContext() throws BeansException {
		// The superclass registers the handlers first, so a failing check below still throws
		// during context start-up.
		super.initApplicationContext();
		
		ApplicationContext appContext = getApplicationContext();

		// If setMappings was never called, mappings is null and this loop throws.
		for (Map.Entry<Object, Object> entry: mappings.entrySet()) {
			Object handler = entry.getValue();
			String path = (String)entry.getKey();
			if (handler instanceof String) {
				// This data needs to be resolved to get the controller bean
				handler = appContext.getBean((String)handler);
			}
			Class<? extends Object> controller = handler.getClass();

			if (controller.isAnnotationPresent(AuthRequired.class)) {
				AuthRequired annotation = controller.getAnnotation(AuthRequired.class);
				
				// NONE paths must start with "/public"; SUBSCRIBER, DEVICE and USER paths must
				// start with "/private". Any other AuthType value is not checked.
				if (annotation.value() == AuthType.NONE) {
					checkPath(path, "/public", annotation);
				} else if (annotation.value() == AuthType.SUBSCRIBER) {
					checkPath(path, "/private", annotation);
				} else if (annotation.value() == AuthType.DEVICE) {
					checkPath(path, "/private", annotation);
				} else if (annotation.value() == AuthType.USER) {
					checkPath(path, "/private", annotation);
				}
			} else {
				// Not annotated at all, which is an error
				Log log = LogFactory.getLog(ValidatingUrlHandlerMapping.class);
				if (log.isErrorEnabled()) {
					log.error("ejohbluapa: " + controller.getName());
				}
			}
		}
	}

	private void checkPath(String path, String prefix, AuthRequired authRequired) {
		// This is a plain prefix test, so "/publicity" also passes for "/public".
		if (!path.startsWith(prefix)) {
			throw new IllegalStateException("The controller at " + path + " has the annotation " + authRequired + " but does not start with " + prefix);
		}
	}
}
