package com.ericsson.iptv.iap.config.dm;

/**
 * This is a remote stub for the ConfigVersionDmSlsb.
 *
 */
public interface ConfigVersionDmRemoteIf {

	/*
	 * Need a EJB JNDI name to lookup the remote stub
	 */
	public static final String JNDI_NAME = "iap/ConfigManagement/ConfigVersionDmSlsb/remote";
	
	/**
	 * Returns the current config version from the remote bean.
	 */
	public Long getVersion();
	public void updateVersion();
	
}
