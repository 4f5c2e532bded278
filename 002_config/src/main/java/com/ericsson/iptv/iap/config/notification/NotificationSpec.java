package com.ericsson.iptv.iap.config.notification;

import com.ericsson.iptv.iap.config.RuntimeConfig;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to denote NotificationType and the RuntimeConfig class that the method is registered for. Can be used only on methods. Used with {@link NotificationListenerMdb}
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
public @interface NotificationSpec {

	/**
	 * 
	 * @return notification type for this notification. Defaults to NotificationType.CLUSTER
	 */
	NotificationType type() default NotificationType.CLUSTER;

	/**
	 * 
	 * @return the RuntimeConfig classes that this method is interested.
	 */
	Class<? extends RuntimeConfig>[] schemas();
}
