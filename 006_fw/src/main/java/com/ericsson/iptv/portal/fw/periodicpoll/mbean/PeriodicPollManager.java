/*
 * Gathers poll results from the PeriodicPollIF modules that match the caller's constraints into
 * one flat list. poll packs its arguments under action 0 and hands them to the base class's
 * collectList, and internalPerformAction unpacks the same positions and asks getBeans for the
 * modules. A ConfigurationException is rethrown as a RuntimeException.
 */
package com.ericsson.iptv.portal.fw.periodicpoll.mbean;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.fw.mbean.MBeanManagerSpringBase;
import com.ericsson.iptv.portal.fw.periodicpoll.PeriodicPollIF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PeriodicPollManager extends MBeanManagerSpringBase<PeriodicPollIF>
{
	@Override
	protected Class<PeriodicPollIF> getIfType()
	{
		return PeriodicPollIF.class;
	}

	@Override
	protected String getType()
	{
		return "Poll";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object internalPerformAction(Integer action, Object[] args)
	{
		//Unused, only this action exists
		try
		{
    		Map<String, List<String>> constraints = (Map<String, List<String>>) args[0];
    		String userId = (String) args[1];
    		String deviceId = (String) args[2];
    
    		List<String> result = new ArrayList<String>();
    		// Each module's strings are appended in map iteration order, and duplicates are kept.
    		for (Map.Entry<String, PeriodicPollIF> entry : getBeans(constraints).entrySet())
    		{
                    result.addAll(entry.getValue().poll(userId, deviceId));
    		}
    		return result;
		}
		catch (ConfigurationException cee)
		{
			// Mutating exception into RuntimeException
			throw new RuntimeException(cee);
		}
	}

	@SuppressWarnings("unchecked")
	public List<String> poll(Map<String, List<String>> constraints, String userId, String deviceId)
	{
            // Array order must match the casts in internalPerformAction: index 0 constraints, 1
            // user id, 2 device id.
            return collectList(0, new Object[] {constraints, userId, deviceId});
	}
}
