/*
 * Supplies the example module's plug-in data: the init parameter greeting with value hello and,
 * from the three-argument getConstraints, the constraint portal with the single value example,
 * whatever user, device and user info are passed, since it ignores them. The no-argument
 * getConstraints returns an empty map.
 */
package com.ericsson.iptv.portal.example;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.ericsson.iptv.portal.fw.constraint.ConstraintProviderIF;
import com.ericsson.iptv.portal.fw.init.InitParameterIF;

/**
 * The example's plug-in: one init parameter and one constraint for every caller.
 */
public class ExamplePlugin implements InitParameterIF, ConstraintProviderIF {

	@Override
	public String getModuleId() {
		return "example";
	}

	@Override
	public Map<String, String> getConstraints() {
		return Collections.emptyMap();
	}

	@Override
	public Map<String, Object> getInitParameters() {
		return Collections.<String, Object>singletonMap("greeting", "hello");
	}

	@Override
	public Map<String, List<String>> getConstraints(String userId, String deviceId, Map<String, String> userInfo) {
		return Collections.singletonMap("portal", Arrays.asList("example"));
	}
}
