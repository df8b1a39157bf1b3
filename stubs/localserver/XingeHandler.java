/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "xinge": a user's push messages, as the message centre calls them
 * (…/xinge?cmd=GET|DEL|READ&uin=<account>[&id=<id>,<id>…]). GET answers the messages of the
 * route's data file whose uin is the request's (match=uin:uin), less those deleted, with is_read
 * 1 for those read; DEL and READ keep the ids for that uin (in memory, until the server stops).
 * Every answer is {"status":"success","data":[…]} (DEL and READ: the ids they took); an unknown
 * cmd gets {"status":"fail"}.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

final class XingeHandler implements Handler {

	@Override
	public Answer handle(Request r, Route route) throws Exception {
		String uin = String.valueOf(r.var("uin"));
		String cmd = String.valueOf(r.var("cmd"));
		JSONArray data = new JSONArray();
		if ("DEL".equals(cmd) || "READ".equals(cmd)) {
			for (String id : String.valueOf(r.var("id")).split(",")) {
				if (!id.trim().isEmpty()) {
					Stores.add(store(cmd, uin), new JSONObject().put("id", id.trim()));
					data.put(id.trim());
				}
			}
		} else if ("GET".equals(cmd)) {
			Set<String> deleted = ids(store("DEL", uin));
			Set<String> read = ids(store("READ", uin));
			JSONArray messages = PageHandler.items(r, route, Data.json(route.dataFile(r)));
			for (int i = 0; i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				String id = String.valueOf(m.opt("id"));
				if (!deleted.contains(id)) {
					data.put(read.contains(id) ? new JSONObject(m.toString()).put("is_read", 1) : m);
				}
			}
		} else {
			return Answer.json(route, new JSONObject().put("status", "fail"));
		}
		return Answer.json(route, new JSONObject().put("status", "success").put("data", data));
	}

	private static String store(String cmd, String uin) {
		return "xinge-" + cmd + "-" + uin;
	}

	private static Set<String> ids(String store) throws Exception {
		Set<String> ids = new HashSet<String>();
		JSONArray items = Stores.items(store);
		for (int i = 0; i < items.length(); i++) {
			ids.add(items.getJSONObject(i).getString("id"));
		}
		return ids;
	}
}
