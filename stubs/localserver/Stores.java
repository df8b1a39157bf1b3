/*
 * Part of the local server that stands in for the app's web servers (see LocalServer): what was
 * posted, kept in memory by store name until the server stops.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Stores {
	private static final Map<String, List<JSONObject>> STORES = new HashMap<String, List<JSONObject>>();

	private Stores() {
	}

	public static synchronized void add(String store, JSONObject item) {
		List<JSONObject> items = STORES.get(store);
		if (items == null) {
			items = new ArrayList<JSONObject>();
			STORES.put(store, items);
		}
		items.add(item);
	}

	/** The store's items, oldest first (an empty array for an unknown store). */
	public static synchronized JSONArray items(String store) {
		JSONArray a = new JSONArray();
		List<JSONObject> items = STORES.get(store);
		if (items != null) {
			for (JSONObject o : items) {
				a.put(o);
			}
		}
		return a;
	}

	public static synchronized int size(String store) {
		List<JSONObject> items = STORES.get(store);
		return items == null ? 0 : items.size();
	}

	static synchronized void clear() {
		STORES.clear();
	}
}
