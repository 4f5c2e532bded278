/*
 * Renders a failed request as a JSON error body. It reads the exception from the model key
 * "exception". Anything that is not a PortalException is wrapped in an InternalException, then
 * logged with client details and reported as an alarm line. It then writes faultId, message and
 * the nested cause chain. The optional status code and the config factory come in through setters
 * before rendering.
 */
package com.ericsson.iptv.portal.fw.spring;

import com.ericsson.iptv.portal.common.backend.util.JSONUtils;
import com.ericsson.iptv.portal.fw.auth.UserIdAccessor;
import com.ericsson.iptv.portal.fw.config.FwConfigFactory;
import com.ericsson.iptv.portal.fw.exceptions.InternalException;
import com.ericsson.iptv.portal.fw.exceptions.PortalException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.view.AbstractView;

public class ExceptionView extends AbstractView {

	public static final String EXCEPTION_ATTRIBUTE = "exception";

	private static final Log ALARMLOG = LogFactory.getLog("notifications.portal");

	private FwConfigFactory configFactory;

	/**
	 * A null value leaves the response status as the servlet container set it; setStatusCode must
	 * run before rendering to change it.
	 */
	private Integer statusCode = null;

	public void setConfigFactory(FwConfigFactory configFactory) {
		this.configFactory = configFactory;
	}

	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		PortalException e;
		Object exceptionObject = model.get(EXCEPTION_ATTRIBUTE);
		if (exceptionObject instanceof PortalException) {
			// The common case
			e = (PortalException)exceptionObject;
		} else {
			// The presumably less common, last resort case
			if (exceptionObject instanceof Throwable) {
				// The original throwable goes into the wrapper so the error can still be logged
				// with it below.
				e = new InternalException((Throwable)exceptionObject);
			} else {
				// Last of the last resort, if misconfigured
				e = new InternalException(null);
			}
			// Only non-portal exceptions get logged and alarmed here; a PortalException from the
			// model skips both.
			if (logger.isErrorEnabled()) {
				String deviceId = UserIdAccessor.getDeviceId(request);
				String ip = request.getHeader("X-Forwarded-For");
				String referer = request.getHeader("Referer");
				String text = " ";
				if (deviceId != null && ip != null) {
					text = text + "[" + deviceId + "@" + ip + "] ";
				} else if (ip != null) {
					text = text + "[" + ip + "] ";
				} else if (deviceId != null) {
					text = text + "[" + deviceId + "] ";
				}
				if (referer != null) {
					text = text + "[" + referer + "] ";
				}
				logger.error("Unknown exception caught in " + request.getRequestURI() + text, e);
			}
			if (ALARMLOG.isFatalEnabled()) {
				ALARMLOG.fatal("#::#CommunicationIncomingFailure#::# An error occurred while serving a portal request.");
			}
		}

		if (statusCode != null) {
			response.setStatus(statusCode);
		}

		// Content type with charset is set before getWriter is called, so the writer encodes in
		// UTF-8.
		response.setContentType("application/json; charset=UTF-8");
		JSONObject json = new JSONObject();
		json.element("faultId", e.getFaultId());
		json.element("message", e.getMessage());
		// The cause key is left out entirely when there is no cause, rather than written as null.
		if (e.getCause() != null) {
			json.element("cause", getCauseJSON(e.getCause()));
		}
		// configFactory must have been injected before the first render, since its config supplies
		// the indent flag passed to JSONUtils.
		response.getWriter().write(JSONUtils.fromMap(json, configFactory.getPortalFWConfig().getIndentJSON()));
		// Flushing commits the response, so status and headers cannot change afterwards.
		response.flushBuffer();
	}

	/**
	 * Recurses once per cause level; e.g. A caused by B gives {exception: A, message, cause:
	 * {exception: B, message}}.
	 */
	private JSONObject getCauseJSON(Throwable t) {
		JSONObject json = new JSONObject();
		json.element("exception", t.getClass().getName());
		json.element("message", t.getMessage());
		if (t.getCause() != null) {
			json.element("cause", getCauseJSON(t.getCause()));
		}
		return json;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
