/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "count": for each id in the indexed query parameters NAME[0], NAME[1], ... the number
 * of items it has (e.g. comment counts of several articles). Options:
 *   param=NAME       the indexed parameter (default targetid)
 *   from=FILE        the data file of one id ({id} is the id); list=PATH its list (default data)
 *   store=NAME       posted items of one id are counted too ({id} is the id)
 *   idfield=, countfield=  the fields of each result (default targetid, commentnum)
 *   into=PATH        where the results go in the route's data file (default data)
 * A missing file counts 0.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class CountHandler implements Handler {

	@Override
	public Answer handle(Request r, Route route) throws Exception {
		String param = route.option("param", "targetid");
		JSONArray results = new JSONArray();
		for (int i = 0; r.query.containsKey(param + "[" + i + "]"); i++) {
			String id = r.query.get(param + "[" + i + "]");
			r.captures.put("id", id);
			int n = 0;
			String from = route.option(r, "from", null);
			Object file = from == null ? null : Data.json(from);
			if (file != null) {
				n += Json.array(file, route.option("list", "data")).length();
			}
			String store = route.option(r, "store", null);
			if (store != null) {
				n += Stores.size(store);
			}
			JSONObject result = new JSONObject();
			result.put(route.option("idfield", "targetid"), id);
			result.put(route.option("countfield", "commentnum"), n);
			results.put(result);
		}
		r.captures.remove("id");
		Object root = Data.json(route.dataFile(r));
		if (root == null) {
			root = new JSONObject();
		}
		return Answer.json(route, Json.set(root, route.option("into", "data"), results));
	}
}
