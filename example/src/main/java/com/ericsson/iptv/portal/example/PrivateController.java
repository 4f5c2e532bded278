/*
 * Spring MVC controller that answers, as JSON, the signed-in caller's subscriber, device and user
 * ids together with the constraints and init parameters that the two injected managers derive from
 * the caller's constraint map. Spring must call both setters before any request, since
 * handleRequest uses both managers without a null check. Each request builds its own answer map,
 * so the controller keeps no state between requests.
 */
package com.ericsson.iptv.portal.example;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import com.ericsson.iptv.portal.fw.auth.AuthRequired;
import com.ericsson.iptv.portal.fw.auth.AuthType;
import com.ericsson.iptv.portal.fw.auth.UserIdAccessor;
import com.ericsson.iptv.portal.fw.cache.Cache;
import com.ericsson.iptv.portal.fw.cache.CacheType;
import com.ericsson.iptv.portal.fw.constraint.mbean.ConstraintManager;
import com.ericsson.iptv.portal.fw.init.mbean.InitParameterManager;
import com.ericsson.iptv.portal.fw.spring.JSONStringView;

/**
 * Answers the caller's ids and what the managers collect for it.
 */
@AuthRequired(AuthType.SUBSCRIBER)
@Cache(CacheType.USER_DATA)
public class PrivateController implements Controller {

	/**
	 * Set once through setConstraintManager; every request reads it.
	 */
	private ConstraintManager constraintManager;
	private InitParameterManager initParameterManager;

	public void setConstraintManager(ConstraintManager constraintManager) {
		this.constraintManager = constraintManager;
	}

	public void setInitParameterManager(InitParameterManager initParameterManager) {
		this.initParameterManager = initParameterManager;
	}

	@Override
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) {
		String deviceId = UserIdAccessor.getDeviceId(request);
		String userId = UserIdAccessor.getUserId(request);
		// The same raw constraint map feeds both managers, so the constraints and initParameters
		// entries come from one input.
		Map<String, List<String>> constraints = UserIdAccessor.getConstraints(request);
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("subscriberId", UserIdAccessor.getSubscriberId(request));
		session.put("deviceId", deviceId);
		session.put("userId", userId);
		// An empty map is passed as the last argument, so only the constraints, user id and device
		// id shape this result.
		session.put("constraints", constraintManager.getConstraints(constraints, userId, deviceId, Collections.<String, String>emptyMap()));
		session.put("initParameters", initParameterManager.getInitParameters(constraints));
		// The map goes under JSONStringView.JSON_MODEL_DATA for the view named jsonView; the web
		// test reads back subscriberId, initParameters.greeting and constraints.portal from it.
		return new ModelAndView("jsonView", JSONStringView.JSON_MODEL_DATA, session);
	}
}
