/*
 * Turns a map into a JSON object and a list or array into a JSON array through json-lib, then
 * prints it compact or, when indent is true, pretty-printed.
 */
package com.ericsson.iptv.portal.common.backend.util;

import java.util.List;
import java.util.Map;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Serialises maps, lists and arrays to JSON text, indented on request.
 */
public class JSONUtils {

	/**
	 * Spaces per nesting level passed to toString(int).
	 */
	private static final int INDENT = 2;

	public static String fromMap(Map<?, ?> map, boolean indent) {
		return toString(JSONObject.fromObject(map), indent);
	}

	public static String fromList(List<?> list, boolean indent) {
		return toString(JSONArray.fromObject(list), indent);
	}

	public static String fromArray(Object[] array, boolean indent) {
		return toString(JSONArray.fromObject(array), indent);
	}

	private static String toString(JSON json, boolean indent) {
		return indent ? json.toString(INDENT) : json.toString();
	}
}
