package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigChangeListener;
import com.ericsson.iptv.portal.fw.notification.NotificationManager;

/**
 * Implementation of ConfigChangeListener that sends a notification on configuration change events
 *
 */
public class ConfigChangeListenerImpl implements ConfigChangeListener {

    /**
     * Stays null until setNotificationManager has been called.
     */
    NotificationManager notificationManager;
    
    /**
     * Sets the NotificationManager for the event
     *
     * @param notificationManager NotificationManager for the event
     */
    public void setNotificationManager(NotificationManager notificationManager) {

        this.notificationManager = notificationManager;
    }
    
    /**
     * Called when a configuration change to the hosting ConfigReader is received
     */
    public void configurationChanged() {

        // If setNotificationManager was never called, this throws NullPointerException. Every
        // configuration change sends the same "configuration_update" event name.
        notificationManager.notification("configuration_update");
    }
}
