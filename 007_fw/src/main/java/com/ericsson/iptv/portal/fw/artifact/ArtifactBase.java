package com.ericsson.iptv.portal.fw.artifact;

import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;
import com.ericsson.iptv.portal.fw.module.FwModuleRegister;
import com.ericsson.iptv.portal.fw.notification.NotificationManager;
import com.ericsson.iptv.portal.fw.notification.mbean.NotificationManagerImpl;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Class to mark artifact class and register the artifact at startup.
 * 
 */
public abstract class ArtifactBase implements ServletContextListener {
	/**
	 * Servlet context attribute key under which the running ArtifactBase is stored; filters such
	 * as StaticDataCacheControlFilter look it up by this name in their own init.
	 */
	public static String ARTIFACT_BASE_NAME = "com.ericsson.iptv.portal";
	private MBeanServer mbeanServer;
	private ArtifactInfo info;
	private FwModuleRegister register;
	private NotificationManagerImpl notificationManager;

	/**
	 * Registers the module.
	 * 
	 * @param event
	 */
	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		// Published before any other setup, so the attribute exists even while the fields below
		// are still null; a reader that runs before this method finishes may see a half-built
		// instance.
		context.setAttribute(ARTIFACT_BASE_NAME, this);

		// All artifacts in the same JVM share the platform MBean server, which lets managers from
		// different artifacts find each other by query.
		mbeanServer = ManagementFactory.getPlatformMBeanServer();

		// Store artifact information
		info = new ArtifactInfo();
		info.setServletContext(context);

		// Start notification manager
		notificationManager = new NotificationManagerImpl();
		// The notification manager and module register share the same ArtifactInfo instance, so
		// later changes to it are seen by both.
		notificationManager.setArtifactInfo(info);
		notificationManager.setMbeanServer(mbeanServer);

		// Start module register
		register = new FwModuleRegister();
		// The register is created before init() so subclasses can use getModuleRegister() during
		// their own initialization.
		register.setArtifactInfo(info);
		register.setMbeanServer(mbeanServer);

		// Subclass initialization
		init();

		// Notifies listeners.
		notificationManager.notification("artifact_deployed");
	}

	/**
	 * Unregisters the module.
	 * 
	 * @param event
	 */
	public void contextDestroyed(ServletContextEvent event) {
		// Subclass destruction
		destroy();

		// Notifies listeners.
		notificationManager.notification("artifact_undeployed");
	}

	/**
	 * Subclass initialization.
	 */
	public abstract void init();

	/**
	 * Subclass destruction.
	 */
	public abstract void destroy();

	/**
	 * Returns the module register
	 * 
	 * @return register
	 */
	public FwModuleRegister getModuleRegister() {
		return register;
	}

	/**
	 * Returns the artifact information.
	 * 
	 * @return artifact info
	 */
	public ArtifactInfo getArtifactInfo() {
		return info;
	}

	/**
	 * Returns the MBean server.
	 * 
	 * @return mbean server
	 */
	public MBeanServer getMbeanServer() {
		return mbeanServer;
	}

	/**
	 * Returns the Notification manager.
	 * 
	 * @return notification manager
	 */
	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

}
