/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "store": keeps what is posted (form, JSON or multipart body; a file part is kept as its
 * name, type and size), with the route's captures, as one item of the store store=NAME (may hold
 * {var}, e.g. comments-{id}). The answer is the route's data file (without one: the item).
 */
package localserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StoreHandler implements Handler {

	@Override
	public Answer handle(Request r, Route route) throws Exception {
		JSONObject item = new JSONObject();
		for (Map.Entry<String, String> c : r.captures.entrySet()) {
			item.put(c.getKey(), c.getValue());
		}
		readBody(r, item);
		String store = route.option(r, "store", null);
		if (store == null) {
			throw new IllegalArgumentException("store= missing in " + route);
		}
		Stores.add(store, item);
		Object root = Data.json(route.dataFile(r));
		return Answer.json(route, root == null ? item : root);
	}

	static void readBody(Request r, JSONObject item) throws Exception {
		String type = r.contentType();
		if (r.body.length == 0) {
			return;
		}
		if (type.startsWith("application/x-www-form-urlencoded")) {
			for (Map.Entry<String, String> f : Request.parseForm(r.bodyText()).entrySet()) {
				item.put(f.getKey(), f.getValue());
			}
		} else if (type.contains("json")) {
			Object body = Json.parse(r.bodyText());
			if (body instanceof JSONObject) {
				JSONObject o = (JSONObject) body;
				for (Iterator<String> it = o.keys(); it.hasNext();) {
					String k = it.next();
					item.put(k, o.get(k));
				}
			} else {
				item.put("body", body);
			}
		} else if (type.startsWith("multipart/form-data")) {
			readMultipart(r, r.headers.get("content-type"), item); // the boundary as sent: its case counts
		} else {
			item.put("body", r.bodyText());
		}
	}

	private static void readMultipart(Request r, String type, JSONObject item) throws Exception {
		int b = type.indexOf("boundary=");
		String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
		// ISO-8859-1 keeps each byte as one char, so the parts can be cut as text.
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			String content = part.substring(end + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = param(head, "name");
			if (name == null) {
				continue;
			}
			String file = param(head, "filename");
			if (file == null) {
				item.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				JSONObject f = new JSONObject();
				f.put("filename", file);
				f.put("size", content.length());
				int t = head.toLowerCase().indexOf("content-type:");
				if (t >= 0) {
					f.put("type", head.substring(t + "content-type:".length()).split("\r\n")[0].trim());
				}
				item.put(name, f);
			}
		}
	}

	private static String param(String head, String name) {
		Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}
