/*
 * Broadcasts a notification type string to registered listeners, with register and unregister
 * calls controlling which listeners receive it.
 */
package com.ericsson.iptv.portal.fw.notification;

public interface NotificationManager {

	/**
	 * Predefined type values that callers can pass to notification.
	 */
	public static final String CONFIGURATION_UPDATE = "configuration_update";
	public static final String ARTIFACT_DEPLOYED = "artifact_deployed";
	public static final String ARTIFACT_UNDEPLOYED = "artifact_undeployed";

	public void notification(String type);
	public void registerNotificationListener(NotificationListenerIF listener);
	public void unregisterNotificationListener(NotificationListenerIF listener);
}
