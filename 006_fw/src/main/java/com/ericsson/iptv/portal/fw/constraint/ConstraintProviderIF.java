package com.ericsson.iptv.portal.fw.constraint;

import java.util.List;
import java.util.Map;

/**
 * By implementing this interface, constraints will be collected from the module.
 *
 */
public interface ConstraintProviderIF extends ConstraintBaseIF{
		/**
		 * This method must not throw an exception.
		 * The returned constraints are merged with those of the other providers;
		 * a null return value is logged and ignored.
		 * 
		 * @param userId
		 * @param deviceId
		 * @param userInfo
		 * @return	This is the constraints. It gets collected
		 */
		public Map<String, List<String>> getConstraints( 	String 					userId,
															String 					deviceId,
															Map<String, String>		userInfo);
}
