/*
 * Gathers constraint maps from provider modules and merges them into one map from key to value
 * list. The public getConstraints and getInitialConstraints pack their arguments into an array and
 * call collectList with an action code. internalPerformAction handles those codes by unpacking the
 * array and asking each bean of the matching interface for its map, and it returns the
 * per-provider maps as a list. The public method then folds those maps together, uniting the value
 * lists of any key that several providers share.
 */
package com.ericsson.iptv.portal.fw.constraint.mbean;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.fw.constraint.ConstraintBaseIF;
import com.ericsson.iptv.portal.fw.constraint.ConstraintProviderIF;
import com.ericsson.iptv.portal.fw.constraint.InitialConstraintProviderIF;
import com.ericsson.iptv.portal.fw.mbean.MBeanManagerSpringBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Collects the constraints of all ConstraintProviderIF and InitialConstraintProviderIF
 * modules and merges them into one map.
 */
public class ConstraintManager extends MBeanManagerSpringBase<ConstraintBaseIF>{
	private static final Log logger = LogFactory.getLog(ConstraintManager.class);
	
	/**
	 * These action codes link the public methods to internalPerformAction; each one selects the
	 * argument layout and the provider interface to use.
	 */
	private static final Integer GETCONSTRAINTS_ACTION = Integer.valueOf(0);
	private static final Integer GETINITIALCONSTRAINTS_ACTION = Integer.valueOf(1);

	
	protected String getType() {
		return "ConstraintProvider";
	}

	@Override
	protected Class<ConstraintBaseIF> getIfType() {
		return ConstraintBaseIF.class;
	}

	
	private Object internalGetConstraints( 	Map<String, List<String>> constraints,
											String 					userId,
											String 					deviceId,
											Map<String, String> 	preferences) throws ConfigurationException {
		// The caller's constraints are passed to getBeans together with the interface type, and
		// the loop calls each returned ConstraintProviderIF bean once.
		Map<String, ConstraintProviderIF> beans = getBeans(ConstraintProviderIF.class, constraints);
		
		List<Map<String, List<String>>> result = new ArrayList<Map<String,List<String>>>();
		
		 for (Map.Entry<String, ConstraintProviderIF> entry: beans.entrySet()) {
			 ConstraintProviderIF bean = entry.getValue();
			 // A provider's null result is added as it is; getConstraints logs it and skips it
			 // later.
			 result.add(bean.getConstraints(userId, deviceId, preferences));
		 }
		 return result;
	}
	
	private Object internalGetInitialConstraints(String portalUrl, Map<String, String> queryParams) throws ConfigurationException {
		// No caller constraints exist at initial load, so an empty map is handed to getBeans.
		Map<String, List<String>> constraints = Collections.emptyMap();
		Map<String, InitialConstraintProviderIF> beans = getBeans(InitialConstraintProviderIF.class, constraints);
		
		List<Map<String, List<String>>> result = new ArrayList<Map<String,List<String>>>();
		
		 for (Map.Entry<String, InitialConstraintProviderIF> entry: beans.entrySet()) {
			 InitialConstraintProviderIF bean = entry.getValue();
			 result.add(bean.getConstraints(portalUrl, queryParams));
		 }
		 return result;
	}
	
	/**
	 * args must match the layout for the action: four elements (constraints, userId, deviceId,
	 * preferences) for GETCONSTRAINTS_ACTION, and two (portalUrl, queryParams) for
	 * GETINITIALCONSTRAINTS_ACTION. The casts are unchecked, so a wrong layout surfaces as a
	 * ClassCastException. A ConfigurationException from the bean lookup is rethrown wrapped in a
	 * RuntimeException.
	 */
	public Object internalPerformAction(Integer action, Object[] args) {
		try {
			if (action.equals(GETCONSTRAINTS_ACTION)) {
				return internalGetConstraints(		(Map<String, List<String>>)		args[0],
													(String)						args[1],
													(String)						args[2],
													(Map<String, String>)			args[3]);
			} else if (action.equals(GETINITIALCONSTRAINTS_ACTION)) {
				return internalGetInitialConstraints( 	(String) 					args[0],
														(Map<String, String>)		args[1]);
			}
			else {
				// Any other code fails at once instead of returning a result.
				throw new IllegalStateException(	"Invalid action "+action+" in manager "+getClass().getName()
													);	
			}			
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		}
	}
	
	public Map<String, List<String>> getConstraints(		Map<String, List<String>> constraints,
															String 					userId,
															String 					deviceId,
															Map<String, String> 	preferences) {
		
		Object [] args = { constraints, userId, deviceId, preferences };
		List<Map<String, List<String>>> cList = collectList(GETCONSTRAINTS_ACTION, args);
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		// Because the result is seeded with the input, provider values for the same key are united
		// with the caller's values instead of replacing them. constraints must not be null, since
		// HashMap.putAll rejects null.
		result.putAll(constraints);	// Add all the constraints from input before the modules will be considered
		for (Map<String, List<String>> c : cList) {
			if (c!=null) {
				for(Map.Entry<String, List<String>> entry : c.entrySet()) {
					//Check if key already added in result
					List<String> existing = result.get(entry.getKey());
					// The first time a key appears, the provider's own list object is stored, with
					// its order and any duplicates unchanged.
					if (existing==null) { // No key added
						result.put(entry.getKey(), entry.getValue());
					} else {
						//key already added
						Set<String> merged = new HashSet<String>(existing);
						merged.addAll(entry.getValue());
						result.put(entry.getKey(), new ArrayList<String>(merged));
					}
				}				
			} else {
				// A null map is logged and skipped, so the remaining providers are still merged.
				if (logger.isErrorEnabled()) {
					logger.error("A ConstraintProviderIF implementation has returned null from the getConstraints() method");
				}
			}
		}
		return result;
	}

	/*
	 * Collects and merges the constraints of all InitialConstraintProviderIF modules.
	 */
	public Map<String, List<String>> getInitialConstraints(String portalUrl, Map<String, String> queryParams) {
		Object[] args = {portalUrl, queryParams};
		
		List<Map<String, List<String>>> cList = collectList(GETINITIALCONSTRAINTS_ACTION, args);
		// Uses the same merge as getConstraints, but the result starts empty because no caller
		// constraints are passed in.
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		for (Map<String, List<String>> c : cList) {
			if (c!=null) {
				for(Map.Entry<String, List<String>> entry : c.entrySet()) {
					//Check if key already added in result
					List<String> existing = result.get(entry.getKey());
					if (existing==null) { // No key added
						result.put(entry.getKey(), entry.getValue());
					} else {
						//key already added
						Set<String> merged = new HashSet<String>(existing);
						merged.addAll(entry.getValue());
						result.put(entry.getKey(), new ArrayList<String>(merged));
					}
				}				
			} else {
				if (logger.isErrorEnabled()) {
					logger.error("A InternalConstraintProviderIF implementation has returned null from the getConstraints() method");
				}
			}
		}
		return result;
	}
}
