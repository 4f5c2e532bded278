package com.ericsson.iptv.portal.configurationutil;

/**
 * The listener is handed to every ManagementConfigImpl created through a ConfigManagerRegister.
 */
public interface ConfigChangeListener {

    /**
	 * This method is invoked when a configuration has changed.
	 * 
	 * Any actions to this event can be implemented in the implementor of this
	 * interface.
	 */
	public abstract void configurationChanged();

}
