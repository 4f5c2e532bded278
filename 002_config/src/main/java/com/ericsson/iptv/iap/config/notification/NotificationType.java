package com.ericsson.iptv.iap.config.notification;

/**
 * Defines the types of notifications that can be received by methods annotated with {@link NotificationSpec}.
 * 
 */
public enum NotificationType {
	/**
	 * The name is compared as a string with the message's notificationType property.
	 */
	SERVER, CLUSTER
}
