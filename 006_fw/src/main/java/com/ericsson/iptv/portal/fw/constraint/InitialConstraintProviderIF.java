package com.ericsson.iptv.portal.fw.constraint;

import java.util.List;
import java.util.Map;

/**
 * Providers of constraints for a portal page load, before any user or device is known.
 */
public interface InitialConstraintProviderIF extends ConstraintBaseIF {
	
	/**
	 * Provides initial constraints information.
	 * 
	 * @param portalUrl  The URL of the portal page being loaded
	 * @param queryStringMap The HTTP query parameters from the portal url, if any.
	 * @return The constraints collected for this portal URL
	 */
	public Map<String, List<String>> getConstraints( String portalUrl, Map<String, String> queryStringMap);

}
