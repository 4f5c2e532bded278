package com.ericsson.iptv.portal.fw.periodicpoll;

import com.ericsson.iptv.portal.fw.module.JavaModuleIF;

import java.util.List;

/**
 * Module that can be polled per user and device.
 */
public interface PeriodicPollIF extends JavaModuleIF
{
	/**
	 * Polls the module for the given user and device.
	 * 
	 * @param userId Current user id
	 * @param deviceId Current device id in string format
	 * @return A list of strings produced by the poll
	 */
	public List<String> poll(String userId, String deviceId);
}
