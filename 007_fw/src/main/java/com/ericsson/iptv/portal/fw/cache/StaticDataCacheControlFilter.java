package com.ericsson.iptv.portal.fw.cache;

import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;
import com.ericsson.iptv.portal.common.artifacts.ComparableVersion;
import com.ericsson.iptv.portal.fw.artifact.ArtifactBase;
import com.ericsson.iptv.portal.fw.notification.NotificationListenerIF;
import com.ericsson.iptv.portal.fw.notification.NotificationManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A filter which sets the cache control header and verifies that the cache
 * control header is set.
 */
public class StaticDataCacheControlFilter implements Filter, NotificationListenerIF {
	/** Logger */
	private static Log logger = LogFactory.getLog(StaticDataCacheControlFilter.class);
	/** HTTP response header for HTTP 1.1 caching */
	private static String CACHE_CONTROL_HEADER = "Cache-Control";
	/** Error message when MBean attributes cannot be read */
	private static final String MBEAN_LIST_ERROR = "Could not get MBean attributes:";
	/** Manager mbean domain object prefix */
	private static final String DISCOVERY_MBEAN_DOMAIN = "com.ericsson.iptv.portal.";
	/** MBeanServer reference */
	private MBeanServer mbeanServer;
	/** Artifact information */
	private ArtifactInfo info;
	/** Notification manager */
	private NotificationManager notificationManager;

	/**
	 * The cache time expressed in seconds. Will be <code>null</code> if it has
	 * to be fetched.
	 */
	private Integer cacheTime = null;

	/**
	 * A point in time where {@link #cacheTime} should be reevaluated from MBean
	 * service.
	 */
	private Date cacheTimeValidUntil;

	/**
	 * Assign the cache header and verify it by checking the requests.
	 */
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException,
			ServletException {

		// Only HTTP requests get a header; a non-HTTP response would make the cast below fail, so
		// both checks guard their own casts.
		if (req instanceof HttpServletRequest) {
			HttpServletRequest request = (HttpServletRequest) req;
			HttpServletResponse response = (HttpServletResponse) res;

			// Requests ending in ".ajax" are excluded from the default header, for example
			// "/x/list.ajax"; they are still checked after the chain runs.
			if (!request.getRequestURI().endsWith(".ajax")) {
				boolean hasCacheControl = response.containsHeader(CACHE_CONTROL_HEADER);
				// The header is set before the chain runs, so a header already present here was
				// added by an earlier filter and is left untouched.
				if (!hasCacheControl) {
					response.addHeader(CACHE_CONTROL_HEADER, "max-age=" + getCacheTime());
				} else if (logger.isErrorEnabled()) {
					logger.error("Cache control header already set on response to " + request.getRequestURI());
				}
			}
		}

		// The request cast here assumes that an HTTP response always comes with an HTTP request.
		if (res instanceof HttpServletResponse) {
			HttpServletRequest request = (HttpServletRequest) req;
			// The wrapper records the status so the check after the chain can ignore error
			// responses.
			StatusCapturingResponseWrapper response = new StatusCapturingResponseWrapper((HttpServletResponse) res);
			chain.doFilter(request, response);
			boolean hasCacheControl = response.containsHeader(CACHE_CONTROL_HEADER);
			// Only successful GET responses are reported, because errors and other methods are not
			// expected to carry a cache header.
			if (!hasCacheControl && request.getMethod().equals("GET") && response.isSuccessful()) {
				if (logger.isErrorEnabled()) {
					logger.error("No cache control header set on response to " + request.getRequestURI());
				}
			}
		} else {
			chain.doFilter(req, res);
		}
	}

	/**
	 * Initiates the notification manager and the information.
	 */
	public void init(FilterConfig filterConfig) {
		// Requires ArtifactBase.contextInitialized to have stored itself in the context first;
		// otherwise artifactBase is null and init fails.
		ArtifactBase artifactBase = (ArtifactBase) filterConfig.getServletContext().getAttribute(
				ArtifactBase.ARTIFACT_BASE_NAME);
		notificationManager = artifactBase.getNotificationManager();
		// Registering here lets a "configuration_update" event clear the cached value before it
		// expires.
		notificationManager.registerNotificationListener(this);
		info = artifactBase.getArtifactInfo();
		mbeanServer = artifactBase.getMbeanServer();
	}

	/**
	 * Unregisters from the notification manager.
	 */
	public void destroy() {
		notificationManager.unregisterNotificationListener(this);
	}

	/**
	 * Resets the cached cache time when notified of a configuration update by
	 * <code>NotificationManager</code>.
	 */
	@Override
	public void notification(String event) {
		// Other events, such as "artifact_deployed", are ignored.
		if (event.equals("configuration_update")) {
			// Reset to make it refetch the cache time
			cacheTime = null;
		}
	}

	/**
	 * Returns the cache time expressed in seconds.
	 * 
	 * @return the cache time expressed in seconds.
	 * 
	 * @see #cacheTime
	 * @see #cacheTimeValidUntil
	 */
	private Integer getCacheTime() {
		// A stored value is dropped once its validity time has passed, so the max-age is read
		// again at most every ten minutes unless a notification clears it sooner.
		if (cacheTimeValidUntil != null && cacheTimeValidUntil.before(new Date())) {
			// Need to reinstantiate the cache time
			cacheTime = null;
		}

		if (cacheTime == null) {
			// Finds every Cache MBean in this artifact's partition, whatever its id or version.
			String query = DISCOVERY_MBEAN_DOMAIN + info.getPartitionPrefix() + "mbean:type=Cache" + ",*";
			// Sorted by version so that lastKey() is the newest Cache manager; an MBean whose
			// attributes cannot be read is logged and skipped.
			SortedMap<ComparableVersion, ObjectName> managers = new TreeMap<ComparableVersion, ObjectName>();
			try {
				for (ObjectInstance instance : mbeanServer.queryMBeans(new ObjectName(query), null)) {
					ObjectName obj = instance.getObjectName();
					try {
						ComparableVersion managerVer = new ComparableVersion((String) mbeanServer.getAttribute(obj,
								"Version"));
						managers.put(managerVer, obj);
					} catch (InstanceNotFoundException e) {
						if (logger.isErrorEnabled()) {
							logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
						}
					} catch (MBeanException e) {
						if (logger.isErrorEnabled()) {
							logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
						}
					} catch (ReflectionException e) {
						if (logger.isErrorEnabled()) {
							logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
						}
					} catch (AttributeNotFoundException e) {
						if (logger.isErrorEnabled()) {
							logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
						}
					}
				}
			} catch (MalformedObjectNameException e) {
				if (logger.isErrorEnabled()) {
					logger.error("Could not query MBeanServer", e);
				}
			}
			if (!managers.isEmpty()) {
				// Uses only the newest version; its older copies are not consulted, even if the
				// newest one fails.
				ObjectName obj = managers.get(managers.lastKey());
				try {
					// On failure cacheTime stays null and cacheTimeValidUntil keeps its old value,
					// so the next request queries the MBean server again.
					cacheTime = (Integer) mbeanServer.getAttribute(obj,
							"CacheControlMaxAgeStaticData");

					// Reevaluate after this point.
					Calendar timestamp = new GregorianCalendar();
					// Validity window: a value read at 12:00 is reused until 12:10.
					timestamp.add(Calendar.MINUTE, 10);
					cacheTimeValidUntil = timestamp.getTime();
				} catch (NoSuchElementException e) {
					if (logger.isErrorEnabled()) {
						logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
					}
				} catch (InstanceNotFoundException e) {
					if (logger.isErrorEnabled()) {
						logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
					}
				} catch (MBeanException e) {
					if (logger.isErrorEnabled()) {
						logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
					}
				} catch (ReflectionException e) {
					if (logger.isErrorEnabled()) {
						logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
					}
				} catch (AttributeNotFoundException e) {
					if (logger.isErrorEnabled()) {
						logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
					}
				}
			}
		}

		// Default of one week when no value could be fetched. The field is read once, since a
		// notification on another thread may clear it at any time.
		Integer time = cacheTime;
		return (time != null) ? time : 604800;
	}

	/**
	 * Tracks the last status set through setStatus or sendError; it starts at 200 because a
	 * response with no explicit status is sent as 200.
	 */
	private static final class StatusCapturingResponseWrapper extends HttpServletResponseWrapper {
		private int status;

		private StatusCapturingResponseWrapper(HttpServletResponse response) {
			super(response);
			status = SC_OK;
		}

		boolean isSuccessful() {
			// Integer division maps 200 to 299 onto 2, so any 2xx counts as success and a 304 does
			// not.
			return status / 100 == 2;
		}

		@Override
		public void sendError(int sc, String msg) throws IOException {
			status = sc;
			super.sendError(sc, msg);
		}

		@Override
		public void sendError(int sc) throws IOException {
			status = sc;
			super.sendError(sc);
		}

		@Override
		public void setStatus(int sc, String sm) {
			status = sc;
			super.setStatus(sc, sm);
		}

		@Override
		public void setStatus(int sc) {
			status = sc;
			super.setStatus(sc);
		}
	}
}
