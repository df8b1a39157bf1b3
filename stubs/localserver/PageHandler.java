/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "page": one page of the list in the route's data file; the rest of the file is the
 * answer's frame. Options:
 *   list=PATH        the list in the file (default data)
 *   page=NAME        the query parameter with the page number (default page); first=N the number
 *                    of the first page (default 1)
 *   size=NAME        the query parameter with the page size (default pagesize); default-size=N
 *                    the size when the request gives none (without it: the whole list)
 *   total=PATH       where the number of pages is written; current=PATH the page number
 *   match=FIELD:VAR  only items whose FIELD equals the request's VAR
 *   before=, after=, type=  text around the JSON and the content type (see Answer.json)
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class PageHandler implements Handler {

	@Override
	public Answer handle(Request r, Route route) throws Exception {
		Object root = Data.json(route.dataFile(r));
		if (root == null) {
			return Answer.status(404);
		}
		JSONArray all = items(r, route, root);

		int first = Integer.parseInt(route.option("first", "1"));
		int page = parseInt(r.query.get(route.option("page", "page")), first);
		int size = parseInt(r.query.get(route.option("size", "pagesize")),
				parseInt(route.option("default-size", null), all.length()));
		if (size <= 0) {
			size = Math.max(1, all.length());
		}
		int pages = Math.max(1, (all.length() + size - 1) / size);
		JSONArray slice = new JSONArray();
		int from = (page - first) * size;
		for (int i = Math.max(0, from); i < all.length() && i < from + size; i++) {
			slice.put(all.get(i));
		}

		String listPath = route.option("list", "data");
		root = Json.set(root, listPath, slice);
		String total = route.option("total", null);
		if (total != null) {
			root = Json.set(root, total, pages);
		}
		String current = route.option("current", null);
		if (current != null) {
			root = Json.set(root, current, page);
		}
		return Answer.json(route, root);
	}

	/** The file's list, filtered by match=. */
	static JSONArray items(Request r, Route route, Object root) throws Exception {
		JSONArray list = Json.array(root, route.option("list", "data"));
		String match = route.option("match", null);
		if (match == null) {
			return list;
		}
		int colon = match.indexOf(':');
		String field = match.substring(0, colon);
		String want = r.var(match.substring(colon + 1));
		JSONArray out = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			Object item = list.get(i);
			if (item instanceof JSONObject && String.valueOf(((JSONObject) item).opt(field)).equals(want)) {
				out.put(item);
			}
		}
		return out;
	}

	private static int parseInt(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
