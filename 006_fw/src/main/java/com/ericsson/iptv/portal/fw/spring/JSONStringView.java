package com.ericsson.iptv.portal.fw.spring;

import com.ericsson.iptv.portal.common.backend.util.JSONUtils;
import com.ericsson.iptv.portal.fw.config.FwConfigFactory;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContextAware;
import org.springframework.web.servlet.view.AbstractView;

/**
 * <p>A subclass of Spring MVC's {@link AbstractView} for rendering views based on JSON data, formatted as a {@link Map},
 * {@link List} or <code>Object[]</code>.<p>
 *
 * The data to be rendered must be put in the ModelAndView as a map value with key "{@value #JSON_MODEL_DATA}".
 *
 */
public class JSONStringView extends AbstractView implements ApplicationContextAware {

	/** the key in the model to put any data to be rendered with (must be a <code>Map</code>, <code>List</code> or <code>Object[]</code>). */
	public static final String JSON_MODEL_DATA = "jsonModelData";

	/** if this key is set to a string at model level the response will have
	 * a character set set according to the value in the string.
	 * the default response character set is UTF-8 */
	public static final String JSON_MODEL_DATA_ENCODING = "jsonModelDataEncoding";

	private FwConfigFactory configFactory;

	public void setConfigFactory(FwConfigFactory configFactory) {
		this.configFactory = configFactory;
	}

	/**
	 * The model data is cast to generic types without checking element types; a Map whose keys are
	 * not strings is still passed on to JSONUtils.fromMap.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {

		Object jsonModelData = model.get(JSON_MODEL_DATA);

		String jsonData = null;
		// Convert the object data to JSON.
		if (jsonModelData != null) {
			// Only Map, List and Object[] are accepted. Any other non-null type throws before
			// anything is written to the response.
			if (jsonModelData instanceof Map) {
				jsonData = createJsonObjectFromMap((Map<String,Object>)jsonModelData);
			} else if (jsonModelData instanceof List) {
				jsonData = createJsonList((List<Object>)jsonModelData);
			} else if (jsonModelData instanceof Object[]) {
				jsonData = createJsonArray((Object[])jsonModelData);
			} else {
				// Unhandled case
					throw new NoSuchElementException("No model data available");
			}
		}

		// A missing model entry also ends in NoSuchElementException, so the caller gets an
		// exception rather than an empty body.
		if (jsonData != null) {
			// Render as JSON.
			response.setContentType("application/json");
			// The encoding is set before getWriter() because the writer's charset is fixed once it
			// has been obtained. Any value in the model is used via toString(), and UTF-8 is the
			// fallback.
			final Object encoding = model.get(JSON_MODEL_DATA_ENCODING);
			if (encoding != null) {
				response.setCharacterEncoding(encoding.toString());
			} else {
				response.setCharacterEncoding("UTF-8");
			}
			response.getWriter().print(jsonData);
		} else {
			throw new NoSuchElementException("No model data available");
		}
	}

	/**
	 * Convert the given list to a JSON string
	 *
	 * @param jsonModelData The data to convert
	 * @return The converted data
	 */
	private String createJsonList(List<Object> jsonModelData) {
		// Indentation follows the portal framework config, which is read on every render.
		return JSONUtils.fromList(jsonModelData, configFactory.getPortalFWConfig().getIndentJSON());
	}

	/**
	 * Convert the given map to a JSON string
	 *
	 * @param jsonModelData The data to convert
	 * @return The converted data
	 */
	private String createJsonObjectFromMap(Map<String, Object> jsonModelData) {
		return JSONUtils.fromMap(jsonModelData, configFactory.getPortalFWConfig().getIndentJSON());
	}

	/**
	 * Convert the given array to a JSON string
	 *
	 * @param jsonModelData The data to convert
	 * @return The converted data
	 */
	private String createJsonArray(Object[] jsonModelData) {
		return JSONUtils.fromArray(jsonModelData, configFactory.getPortalFWConfig().getIndentJSON());
	}

}
