/*
 * Part of the local server that stands in for the app's web servers (see LocalServer): JSON
 * values and dotted paths into them ("jData.list"; "" is the value itself).
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class Json {
	private Json() {
	}

	public static Object parse(String text) throws JSONException {
		return new JSONTokener(text.trim()).nextValue();
	}

	public static String text(Object value) {
		return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
	}

	/** A deep copy. */
	public static Object copy(Object value) throws JSONException {
		return value instanceof JSONObject || value instanceof JSONArray ? parse(value.toString()) : value;
	}

	/** The value at the path, or null. */
	public static Object get(Object root, String path) {
		if (path == null || path.isEmpty()) {
			return root;
		}
		Object v = root;
		for (String key : path.split("\\.")) {
			if (v instanceof JSONObject) {
				v = ((JSONObject) v).opt(key);
			} else if (v instanceof JSONArray && key.matches("\\d+")) {
				v = ((JSONArray) v).opt(Integer.parseInt(key));
			} else {
				return null;
			}
		}
		return v;
	}

	/** Puts the value at the path (objects on the way are made); the new root. */
	public static Object set(Object root, String path, Object value) throws JSONException {
		if (path == null || path.isEmpty()) {
			return value;
		}
		String[] keys = path.split("\\.");
		Object v = root;
		for (int i = 0; i < keys.length - 1; i++) {
			JSONObject o = (JSONObject) v;
			Object next = o.opt(keys[i]);
			if (!(next instanceof JSONObject)) {
				next = new JSONObject();
				o.put(keys[i], next);
			}
			v = next;
		}
		((JSONObject) v).put(keys[keys.length - 1], value);
		return root;
	}

	/** The array at the path, or an empty one. */
	public static JSONArray array(Object root, String path) {
		Object v = get(root, path);
		return v instanceof JSONArray ? (JSONArray) v : new JSONArray();
	}
}
