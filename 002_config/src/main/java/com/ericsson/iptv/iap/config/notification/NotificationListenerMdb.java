package com.ericsson.iptv.iap.config.notification;

import com.ericsson.iptv.iap.config.RuntimeConfig;
import com.ericsson.iptv.iap.config.impl.ConfigUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.jms.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract class to handle notifications. Extend this class and override notification() method to deliver notifications. The method's notification type
 * and interest schemas need to be provided with an @NotificationSpec annotation.
 */
public abstract class NotificationListenerMdb {

	final static String CHANGED_PACKAGES = "changedPackages";
	final static String NOTIFICATION_TYPE = "notificationType";

	final static String DELIMITER = ";";

	private Log log = LogFactory.getLog(NotificationListenerMdb.class);

	/*
	 * Checks whether the notification method's spec matches the received message. If yes, invokes the notification method.
	 */
	/**
	 * Handles a received notification message. Classes that extend NotificationListenerMdb cannot override this method.
	 * 
	 * @param message received notification message
	 */
	public final void onMessage(Message message) {
		try {
			// getMethod finds only public methods; the override of notification() must carry the
			// annotation, or spec is null and the warning below is logged instead of a call.
			Method method = getClass().getMethod("notification");
			NotificationSpec spec = method.getAnnotation(NotificationSpec.class);
			String annotationType = spec.type().toString();
			String messageType = message.getStringProperty(NOTIFICATION_TYPE);
			Class<? extends RuntimeConfig>[] classes = spec.schemas();

			String changedSchemas = message.getStringProperty(CHANGED_PACKAGES);
			Set<String> changedAsSet = new HashSet<String>();
			// The delimiter is escaped so split treats it literally. A message without this
			// property throws here and is only logged.
			changedAsSet.addAll(Arrays.asList(changedSchemas.split("\\" + DELIMITER)));

			if (log.isDebugEnabled())
				log.debug("Received a notification for : " + messageType + " which indicates updates for : " + changedSchemas);

			// Both the type and at least one observed schema must match; a spec with an empty
			// schemas array never fires.
			if (annotationType.equals(messageType) && isPackageChanged(changedAsSet, classes)) {
				if (log.isDebugEnabled()) {
					log.debug("Found a match. Calling notification method");
				}
				notification();
			}
		} catch (Exception e) {
			if (log.isWarnEnabled())
				log.warn("Could not handle a notification message properly!", e);
		}
	}

	/**
	 * The method that is invoked when a notification is received. This method needs to be annotated with NotificationSpec annotation
	 */
	public abstract void notification();

	/*
	 * Checks whether given package schema is changed (present is the changedSchemas set)
	 */
	final boolean isPackageChanged(Set<String> changedSchemas, Class<? extends RuntimeConfig>[] observedClasses) {
		for (Class<? extends RuntimeConfig> observed : observedClasses) {
			for (String changedSchema : changedSchemas) {
				// The package schema is looked up again for every changed name, which can trigger
				// a rescan of deployed apps.
				if (ConfigUtils.getPackageSchema(observed).containsInstance(changedSchema))
					return true;
			}
		}
		return false;
	}
}
