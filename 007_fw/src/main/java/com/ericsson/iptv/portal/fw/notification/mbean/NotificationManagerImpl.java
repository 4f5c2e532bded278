/*
 * Hands each notification type to the base class's broadcast as action 0 in a one-element argument
 * array. The overridden internalPerformAction reads args[0] back as the type and passes it to
 * every listener in registration order. The manager registers itself with the base class only when
 * its first listener arrives, and unregisters when the last one leaves.
 */
package com.ericsson.iptv.portal.fw.notification.mbean;

import com.ericsson.iptv.portal.fw.mbean.MBeanManagerBase;
import com.ericsson.iptv.portal.fw.notification.NotificationListenerIF;
import com.ericsson.iptv.portal.fw.notification.NotificationManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationManagerImpl extends MBeanManagerBase implements NotificationManager {

	/**
	 * Kept in registration order; adding the same listener twice means it is notified twice.
	 */
	private List<NotificationListenerIF> listeners = new ArrayList<>();

	private static final Integer NOTIFICATION_ACTION = 0;

	@Override
	protected String getType() {
		return "NotificationListener";
	}

	@Override
	public Object internalPerformAction(Integer action, Object[] args) {
		String type = (String)args[0];
		for(NotificationListenerIF listener : listeners) {
			listener.notification(type);
		}
		return null;
	}
	
	@Override
	public void notification(String type) {
		broadcast(NOTIFICATION_ACTION, new Object[]{type});
	}

	@Override
	public void registerNotificationListener(NotificationListenerIF listener) {
		// Registers only when the list goes from empty to non-empty.
		if (listeners.isEmpty()) {
			register();
		}
		listeners.add(listener);
	}

	@Override
	public void unregisterNotificationListener(NotificationListenerIF listener) {
		listeners.remove(listener);
		// Unregisters only once removal leaves no listeners.
		if (listeners.isEmpty()) {
			unregister();
		}
	}
}
