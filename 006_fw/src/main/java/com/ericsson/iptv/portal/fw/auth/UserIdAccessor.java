package com.ericsson.iptv.portal.fw.auth;

import com.ericsson.iptv.portal.fw.usermodel.UserType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

/**
 * This class provides static methods to get and set various IDs, e.g. the
 * subscriber ID, the device ID, and the user ID.
 */
public class UserIdAccessor {
	/**
	 * These are the request attribute names shared with AuthInterceptor. The NEW_ ones are only
	 * read in postHandle.
	 */
	static String	DEVICE_ID = "device_id";
	static String	SUBSCRIBER_ID = "subscriber_id";
	static String	SUBSCRIBER_TYPE = "subscriber_type";
	static String	USER_ID = "user_id";
	static String	USER_TYPE = "user_type";
	static String	CONSTRAINTS = "constraints";
	static String	NEW_DEVICE_ID = "new_device_id";
	static String	NEW_USER_ID = "new_user_id";
	static String	NEW_CONSTRAINTS = "new_constraints";
	
	/**
	 * Stores a new device ID associated with the request.
	 * @param request the HTTP request
	 * @param deviceId the device ID to store.
	 */
	public static void setDeviceId(HttpServletRequest request, String deviceId) {
		// The ID is written as a cookie after the handler runs, so getDeviceId keeps returning the
		// old ID for this request. A null ID removes the cookie.
		request.setAttribute(NEW_DEVICE_ID, new ValueReference(deviceId));
	}

	/**
	 * Returns the device ID.
	 * If the session is not for a device, null is returned.
	 * @param request the HTTP request
	 * @return the device ID.
	 */
	public static String getDeviceId(HttpServletRequest request) {
		return (String)request.getAttribute(DEVICE_ID);
	}
	
	/**
	 * Returns the subscriber ID.
	 * If the session is not for a subscriber, null is returned.
	 * @param request the HTTP request
	 * @return the subscriber ID.
	 */
	public static String getSubscriberId(HttpServletRequest request) {
		return (String)request.getAttribute(SUBSCRIBER_ID);
	}
	
	/**
	 * Stores an user ID associated with the request.
	 * @param userId the user ID to be stored.
	 */
	public static void setUserId(HttpServletRequest request, String userId) {
		// As with the device ID, this takes effect from the next request, and null removes the
		// cookie.
		request.setAttribute(NEW_USER_ID, new ValueReference(userId));
	}

	/**
	 * Returns the user id from the request.
	 * If not present, null is returned.
	 * @param request the HTTP request
	 * @return the user ID.
	 */
	public static String getUserId(HttpServletRequest request) {
		return (String)request.getAttribute(USER_ID);
	}
	
	/**
	 * Returns the user type from the request.
	 * If not present, null is returned.
	 * @param request the HTTP request
	 * @return the user type of the current user.
	 */
	public static UserType getUserType(HttpServletRequest request) {
		return (UserType)request.getAttribute(USER_TYPE);
	}
	
	/**
	 * Stores the constraints for the current user.
	 */
	public static void setConstraints(HttpServletRequest request, Map<String, List<String>> c) {
		// The map is stored as a JSON string, which becomes the constraints cookie after the
		// handler runs.
		request.setAttribute(NEW_CONSTRAINTS, new ValueReference(JSONObject.fromObject(c).toString()));
	}

	/**
	 * Returns the constraints for the current user, or an empty map if none.
	 * @param request the HTTP request
	 */
	public static Map<String, List<String>> getConstraints(HttpServletRequest request) {
		String constraints = (String)request.getAttribute(CONSTRAINTS);
		// CONSTRAINTS is set only when a device was validated, so without a device this is always
		// empty.
		return (constraints == null) ? Collections.<String, List<String>>emptyMap() : (Map<String, List<String>>)JSONObject.fromObject(constraints);
	}
}
