/*
 * Callback receiving a notification type string, invoked for each registered listener.
 */
package com.ericsson.iptv.portal.fw.notification;

public interface NotificationListenerIF {

	public void notification(String type);
}
