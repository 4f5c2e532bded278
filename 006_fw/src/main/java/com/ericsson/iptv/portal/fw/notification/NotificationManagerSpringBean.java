/*
 * Spring bean that wraps the NotificationManager held by the web application's ArtifactBase and
 * passes every notification call straight to it. Spring calls setServletContext and
 * setApplicationContext before afterPropertiesSet, so both fields are set before the registration
 * loop runs. Every NotificationListenerIF bean in the application context is registered with the
 * wrapped manager at startup and unregistered again on destroy.
 */
package com.ericsson.iptv.portal.fw.notification;

import com.ericsson.iptv.portal.fw.artifact.ArtifactBase;

import java.util.Map;

import javax.servlet.ServletContext;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ServletContextAware;

public class NotificationManagerSpringBean implements NotificationManager, ApplicationContextAware, ServletContextAware, InitializingBean, DisposableBean
{
	private NotificationManager notificationManager;
	private Map<String, NotificationListenerIF> listenerBeans;
	
	@Override
	public void setServletContext(ServletContext servletContext)
	{
		
		// The servlet context must already hold an ArtifactBase under this attribute name, or the
		// next line has nothing to read the manager from.
		ArtifactBase artifactBase = (ArtifactBase)servletContext.getAttribute(ArtifactBase.ARTIFACT_BASE_NAME);
		notificationManager = artifactBase.getNotificationManager();
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		// The map is keyed by bean name and only its values are used; an empty map leaves startup
		// and shutdown with nothing to do.
		listenerBeans = applicationContext.getBeansOfType(NotificationListenerIF.class);
	}

	@Override
	public void afterPropertiesSet() throws Exception
	{
		for (Map.Entry<String, NotificationListenerIF> entry : listenerBeans.entrySet())
		{
			notificationManager.registerNotificationListener(entry.getValue());
		}
	}

	@Override
	public void destroy() throws Exception
	{
		// Unregisters the same listener set captured at startup, so listeners added later through
		// registerNotificationListener stay registered.
		for (Map.Entry<String, NotificationListenerIF> entry : listenerBeans.entrySet())
		{
			notificationManager.unregisterNotificationListener(entry.getValue());
		}
	}

	@Override
	public void notification(String event)
	{
		notificationManager.notification(event);
	}

	@Override
	public void registerNotificationListener(NotificationListenerIF listener)
	{
		notificationManager.registerNotificationListener(listener);
	}
	
	@Override
	public void unregisterNotificationListener(NotificationListenerIF listener)
	{
		notificationManager.unregisterNotificationListener(listener);
	}

}
