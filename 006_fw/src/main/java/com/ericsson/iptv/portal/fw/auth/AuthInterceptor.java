package com.ericsson.iptv.portal.fw.auth;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.fw.config.AuthenticationType;
import com.ericsson.iptv.portal.fw.config.FwConfigFactory;
import com.ericsson.iptv.portal.fw.exceptions.NotLoggedInException;
import com.ericsson.iptv.portal.fw.usermodel.UserModelAbstraction;
import com.ericsson.iptv.portal.fw.usermodel.UserModelFactory;
import com.ericsson.iptv.portal.fw.usermodel.UserType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Base64;
import java.util.prefs.Preferences;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * This interceptor class handles authentication and authorization. It checks
 * access rights for clients accessing Portal resources. If the request is not
 * allowed to access the resource, an exception will be thrown.
 */
public class AuthInterceptor extends HandlerInterceptorAdapter {
	private static final Log logger = LogFactory.getLog(AuthInterceptor.class);
	
	/** The name of the hash sum cookie */
	private static final String	HASH_SUM_COOKIE = "hash";
	/** The name of the device ID cookie */
	private static final String DEVICE_ID_COOKIE = "device";
	/** The name of the user ID cookie */
	private static final String USER_ID_COOKIE = "user";
	/** The name of the constraints cookie */
	private static final String CONSTRAINTS_COOKIE = "constraints";
	/** The preference that holds the secret key of the hash sum */
	private static final String HASH_KEY_PREFERENCE = "hashKey";
	/** The algorithm of the hash sum */
	private static final String HASH_ALGORITHM = "HmacSHA256";
	
	private FwConfigFactory configFactory = null;
	private UserModelFactory userModelFactory = null;

	/**
	 * Sets the FwConfigFactory instance to use.
	 */
	public void setConfigFactory(FwConfigFactory config) {
		this.configFactory = config;
	}

	/**
	 * Sets the UserModelFactory instance to use.
	 */
	public void setUserModelFactory(UserModelFactory um) {
		this.userModelFactory  = um;
	}

	/**
	 * Overrides the method to handle authentication and authorization.
	 * 
	 * This method is called before the {@link DispatcherServlet} hands over to controller.
	 */ 
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception{
		// Cookies are read once before any check. The hash is recomputed from the device and user
		// cookies, to be compared with the hash cookie.
		String requestDeviceId = getDeviceId(request);
		String requestUserId = getUserId(request);
		String hashSum = getHashSum(request);
		String calculatedHashSum = getHashSum(requestDeviceId, requestUserId);
		
		UserModelAbstraction userModel = userModelFactory.getUserModel();
		
		// The annotation is looked up on the handler's class. Because AuthRequired is @Inherited,
		// a subclass of an annotated controller also passes.
		if (handler.getClass().isAnnotationPresent(AuthRequired.class)) {
			AuthRequired authRequired = handler.getClass().getAnnotation(AuthRequired.class);

			String sessionSubscriberId = null;
			String sessionDeviceId = null;
			String sessionUserId = null;
			UserType sessionUserType = null;

			// Shall we use NONE authentication?
			if (authRequired.value().requires(AuthLevel.NONE)) {
				if (!equals(hashSum, calculatedHashSum)) {
					if (logger.isWarnEnabled()) {
						logger.warn("Failed to meet AuthType.NONE for " + handler.getClass());
					}
					throw new NotLoggedInException();
				}
			}
			
			// Shall we use SUBSCRIBER authentication?
			if (authRequired.value().allows(AuthLevel.SUBSCRIBER)) {
				String subscriberId = getSubscriberId(request, userModel);
				
				if (subscriberId != null && userModel.validateSubscriber(subscriberId)) {
					sessionSubscriberId = subscriberId;
                    request.setAttribute(UserIdAccessor.SUBSCRIBER_ID, sessionSubscriberId);
				}
			}

			if (authRequired.value().requires(AuthLevel.SUBSCRIBER)) {
				if (sessionSubscriberId == null) {
					if (logger.isWarnEnabled()) {
						logger.warn("Failed to meet AuthType.SUBSCRIBER for " + handler.getClass());
					}
					throw new NotLoggedInException();
				}
			}
			
			// Shall we use DEVICE authentication?
			if (authRequired.value().allows(AuthLevel.DEVICE)) {

				// A device cookie is accepted only when a subscriber was found and the model binds
				// the device to it.
				if ( (sessionSubscriberId != null) && 
				     (requestDeviceId != null) && 
					 (userModel.validateDevice(requestDeviceId, sessionSubscriberId))) {
					sessionDeviceId = requestDeviceId;
					request.setAttribute(UserIdAccessor.DEVICE_ID, sessionDeviceId);
					// The constraints cookie is exposed only together with a validated device ID.
					request.setAttribute(UserIdAccessor.CONSTRAINTS, getConstraints(request));
				}
			}
			
			if (authRequired.value().requires(AuthLevel.DEVICE)) {
				if (sessionDeviceId == null) {
					if (logger.isWarnEnabled()) {
						logger.warn("Failed to meet AuthType.DEVICE for " + handler.getClass());
					}
					throw new NotLoggedInException();
				}
			}
			
			// Shall we use USER authentication?
			if (authRequired.value().allows(AuthLevel.USER)) {
				
				// User validation depends on the subscriber, not on the device. For DEVICE_OR_USER
				// the device is required and the user is optional.
				if ( (sessionSubscriberId != null) && 
					 (requestUserId != null) && 
					 (userModel.validateUser(requestUserId, sessionSubscriberId))) {
					sessionUserId = requestUserId;
					sessionUserType = userModel.getUserType(requestUserId);
					request.setAttribute(UserIdAccessor.USER_ID, sessionUserId);
					request.setAttribute(UserIdAccessor.USER_TYPE, sessionUserType);
				}
			}

			if (authRequired.value().requires(AuthLevel.USER)) {
				if (sessionUserId == null) {
					if (logger.isWarnEnabled()) {
						logger.warn("Failed to meet AuthType.USER for " + handler.getClass());
					}
					throw new NotLoggedInException();
				}
			}
			return true;
		} else {
			if (logger.isErrorEnabled()) {
				logger.error("Controller " + handler.getClass() + " is missing the AuthRequired annotation");
			}
			// A handler without the annotation fails the request instead of being let through.
			throw new RuntimeException("No AuthRequired annotation found on " + handler.getClass());
		}
	}
	
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
		// This starts from the request's cookies, so a new hash covers the changed ID together
		// with the unchanged one.
		String requestDeviceId = getDeviceId(request);
		String requestUserId = getUserId(request);
		ValueReference newConstraints = (ValueReference)request.getAttribute(UserIdAccessor.NEW_CONSTRAINTS);
		
		// The constraints cookie is not part of the hash sum.
		if (newConstraints != null) {
			setCookieValue(response, CONSTRAINTS_COOKIE, newConstraints.get());
		}
		ValueReference newDeviceId = (ValueReference)request.getAttribute(UserIdAccessor.NEW_DEVICE_ID);
		
		if (newDeviceId != null) {
			requestDeviceId = newDeviceId.get();
			setCookieValue(response, DEVICE_ID_COOKIE, newDeviceId.get());
		}
		ValueReference newUserId = (ValueReference)request.getAttribute(UserIdAccessor.NEW_USER_ID);
		
		if (newUserId != null) {
			requestUserId = newUserId.get();
			setCookieValue(response, USER_ID_COOKIE, newUserId.get());
		}
		// The hash is rewritten whenever either ID changes. If both IDs end up null, getHashSum
		// gives null and the hash cookie is removed.
		if (newDeviceId != null || newUserId != null) {
			setCookieValue(response, HASH_SUM_COOKIE, getHashSum(requestDeviceId, requestUserId));
		}
	}
	
	/**
	 * This is a null-safe comparison in which two nulls are equal.
	 */
	private boolean equals(Object left, Object right) {
		return (left == null ? (right == null) : left.equals(right));
	}
	
	/**
	 * Stores a cookie "key=value", so it can be fetched by an upcoming
	 * request. A null value removes the cookie.
	 * 
	 * @param key
	 *            The cookie to store an identifier in.
	 * @param value
	 *            The value saved in the cookie.
	 */
	private static void setCookieValue(HttpServletResponse response,
			String key, String value) {
		try {
			if (value != null) {
				if (logger.isDebugEnabled()) {
					logger.debug("Setting cookie " + key + ": " + value);
				}
				// The value is URL-encoded here and URL-decoded in getCookieValue, so the round
				// trip returns the same string. Path "/" sends the cookie with every request to
				// the host.
				Cookie cookie = new Cookie(key, URLEncoder.encode(value,
						"UTF-8"));
				cookie.setPath("/");
				response.addCookie(cookie);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Removing cookie " + key);
				}
				Cookie cookie = new Cookie(key, "");
				cookie.setPath("/");
				// Max age 0 with the same name and path tells the browser to drop the cookie.
				cookie.setMaxAge(0);
				response.addCookie(cookie);
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the value of the requested cookie.
	 * 
	 * @param cookies
	 *            The cookies of the request, may be null.
	 * @param name
	 *            The cookie to retrieve the value from.
	 * @return The value of the requested cookie.
	 */
	private String getCookieValue(Cookie[] cookies, String name) {
		try {
			if (cookies == null) {
				return null;
			}
			// If a name occurs more than once, the first cookie with that name wins.
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals(name)) {
					return URLDecoder.decode(cookie.getValue(), "UTF-8");
				}
			}

			return null;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Calculates the hash sum for device ID and user ID.
	 * 
	 * It is a keyed hash of both IDs, so only this server can make it for a pair of IDs.
	 * 
	 * @param deviceId
	 *            the device ID.
	 * @param userId
	 *            the user ID.
	 * @return the hash sum associated with the given device ID and user ID.
	 */
	private String getHashSum(String deviceId, String userId) {
		// With no IDs there is no hash, which matches the null from a missing hash cookie.
		if (deviceId == null && userId == null)
			return null;
		try {
			Mac mac = Mac.getInstance(HASH_ALGORITHM);
			mac.init(new SecretKeySpec(getHashKey(), HASH_ALGORITHM));
			// An absent ID adds nothing, while a present one adds "=" plus its encoded form.
			// Examples: device "d1" with no user gives "=d1&", and device "" with no user gives
			// "=&". Encoding turns "&" or "=" inside an ID into %26 or %3D, so IDs cannot shift
			// the boundary.
			String ids = (deviceId == null ? "" : "=" + URLEncoder.encode(deviceId, "UTF-8")) + "&"
					+ (userId == null ? "" : "=" + URLEncoder.encode(userId, "UTF-8"));
			// A 32-byte HMAC-SHA256 result gives a 44-character Base64 string.
			return Base64.getEncoder().encodeToString(mac.doFinal(ids.getBytes("UTF-8")));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the secret key of the hash sum. It is made once and kept in the user preferences, so
	 * the cookies, which all artifacts share, pass in every artifact and after a restart.
	 */
	private static byte[] getHashKey() {
		Preferences prefs = Preferences.userNodeForPackage(AuthInterceptor.class);
		// The read-then-write runs under the node's lock, so callers holding this node do not each
		// store a different key.
		synchronized (prefs) {
			byte[] key = prefs.getByteArray(HASH_KEY_PREFERENCE, null);
			if (key == null) {
				// The key is 32 random bytes, or 256 bits.
				key = new byte[32];
				new SecureRandom().nextBytes(key);
				prefs.putByteArray(HASH_KEY_PREFERENCE, key);
			}
			return key;
		}
	}
	
	/**
	 * Fetches the hash sum cookie from the browser.
	 */
	private String getHashSum(HttpServletRequest request) {
		return getCookieValue(request.getCookies(), HASH_SUM_COOKIE);
	}

	/**
	 * Fetches the device ID cookie from the browser.
	 */
	private String getDeviceId(HttpServletRequest request) {
		return getCookieValue(request.getCookies(), DEVICE_ID_COOKIE);
	}
	
	/**
	 * Fetches the user ID cookie from the browser.
	 */
	private String getUserId(HttpServletRequest request) {
		return getCookieValue(request.getCookies(), USER_ID_COOKIE);
	}
	
	/**
	 * Fetches the constraints cookie from the browser.
	 */
	private String getConstraints(HttpServletRequest request) {
		return getCookieValue(request.getCookies(), CONSTRAINTS_COOKIE);
	}
	
	/**
	 * It removes the quotes around a quoted string.
	 * 
	 * @param input the input string
	 * @return the unquoted string
	 * @throws ParseException
	 */
	private String unquote(String input) throws ParseException {
		// The input must not be null; the caller checks for null first.
		if (!input.startsWith("\""))
			throw new ParseException("No qoute found when unquoting: " + input,0);
		if (!input.endsWith("\""))
			throw new ParseException("No qoute found when unquoting: " + input,input.length() - 1 );
		return input.substring(1, input.length() - 1);
	}
	
	/**
	 * It returns the user name from the Authorization header.
	 * @param request the HTTP request.
	 * @return the username in the Authorization header.
	 */
	private String getAuthorizationUsername(HttpServletRequest request) {
		try {
			String auth = request.getHeader("Authorization");
			// A missing header, an unparsable one, or one without a username field all yield null,
			// so no subscriber is found.
			return auth != null ? new AuthorizationHeader(auth).getUserName() : null;
		} catch (ParseException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Parse error at " + e.getErrorOffset() + ": " + e.getMessage() + "  in '" + request.getHeader("Authorization") + "'");
			}
			return null;
		}
	}
	
	/**
	 * It returns the value in the X-3GPP-Asserted-Identity header.
	 * @param request the HTTP request.
	 * @return the value in the X-3GPP-Asserted-Identity header.
	 */
	private String getX3GPPAssertedIdentity(HttpServletRequest request) {
		try {
			String auth = request.getHeader("X-3GPP-Asserted-Identity");
			return auth != null ? unquote(auth) : null;
		} catch (ParseException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Parse error at " + e.getErrorOffset() + ": " + e.getMessage() + "  in header X-3GPP-Asserted-Identity");
			}
			return null;
		}
	}
	
	/**
	 * It returns the subscriber ID determined according to the configured authentication type.
	 * @param request the HTTP request
	 * @param userModel the user model abstraction
	 * @return the subscriber ID determined from the configured authentication type.
	 * @throws ConfigurationException, if the configured value of the AuthenticationType is not valid.
	 */
	private String getSubscriberId(HttpServletRequest request, UserModelAbstraction userModel) throws ConfigurationException {
		String subscriberId = null;
		// The authentication type is read on every request. An unknown value throws
		// ConfigurationException, which fails preHandle.
		AuthenticationType type = configFactory.getPortalFWConfig().getAuthenticationType();
		if (type == AuthenticationType.AUTHORIZATION) {
			String authenticationId = getAuthorizationUsername(request);
			subscriberId = (authenticationId != null) ? userModel.getSubscriberFromAuthentication(authenticationId) : null;
			return subscriberId;
		} 
		if (type == AuthenticationType.X3GPPASSERTEDIDENTITY) {
			String authenticationId = getX3GPPAssertedIdentity(request);
			subscriberId = (authenticationId != null) ? userModel.getSubscriberFromAuthentication(authenticationId) : null;
			return subscriberId;
		}
		if (type == AuthenticationType.UNSECURE) {
			String deviceId = getDeviceId(request);
			// In UNSECURE mode the subscriber is looked up from the device ID cookie alone.
			subscriberId = (deviceId  != null) ? userModel.getSubscriberFromDevice(deviceId) : null;
			return subscriberId;
		} 
		throw new ConfigurationException("Invalid configuration of AuthenticationType");
	}
	

}
