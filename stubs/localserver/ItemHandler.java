/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "item": one item of the list in the route's data file, found by id. Options:
 *   list=PATH   the list in the file (default data); store=NAME also searches posted items
 *   key=FIELD   the item's id field (default id); param=VAR the request's id (default id)
 *   into=PATH   the answer is the file with the item at PATH (without it: the item alone)
 *   before=, after=, type=  as in Answer.json
 * No such item: 404.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class ItemHandler implements Handler {

	@Override
	public Answer handle(Request r, Route route) throws Exception {
		Object root = Data.json(route.dataFile(r));
		if (root == null) {
			return Answer.status(404);
		}
		JSONArray list = PageHandler.items(r, route, root);
		String key = route.option("key", "id");
		String id = r.var(route.option("param", "id"));
		for (int i = 0; i < list.length(); i++) {
			Object item = list.get(i);
			if (item instanceof JSONObject && String.valueOf(((JSONObject) item).opt(key)).equals(id)) {
				String into = route.option("into", null);
				return Answer.json(route, into == null ? item : Json.set(root, into, item));
			}
		}
		return Answer.status(404);
	}
}
