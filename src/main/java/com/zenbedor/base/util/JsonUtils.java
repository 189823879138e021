package com.zenbedor.base.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON text to plain maps and lists of texts. Nested objects and arrays come back as JSON text,
 * numbers as decimal text, JSON null as null. Bad input gives null.
 */
public final class JsonUtils {

	/** The members of a JSON object, in document order. */
	public static Map<String, String> parseMap(String json) {
		// A null text gives null, as bad JSON does, so callers cannot tell the two apart.
		if (json == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			Map<String, String> map = new LinkedHashMap<String, String>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// A nested value comes back as its JSON text, e.g. {"a":[1,2]} gives a -> "[1,2]".
				map.put(key, toText(object.opt(key)));
			}
			return map;
		} catch (JSONException e) {
			return null;
		}
	}

	/** The elements of a JSON array. */
	public static ArrayList<String> parseList(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<String> list = new ArrayList<String>(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(toText(array.opt(i)));
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * JSONObject.NULL, the parser's JSON null, maps to null and not to the text "null".
	 */
	private static String toText(Object value) {
		return (value == null || value == JSONObject.NULL) ? null : value.toString();
	}

	private JsonUtils() {
	}
}
