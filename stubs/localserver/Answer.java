/*
 * Part of the local server that stands in for the app's web servers (see LocalServer): one
 * answer (status, headers, body).
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Answer {
	public final int status;
	public final byte[] body;
	public final Map<String, String> headers = new LinkedHashMap<String, String>();

	public Answer(int status, String contentType, byte[] body) {
		this.status = status;
		this.body = body == null ? new byte[0] : body;
		if (contentType != null) {
			headers.put("Content-Type", contentType);
		}
	}

	public static Answer status(int status) {
		return new Answer(status, null, null);
	}

	/** A text answer in UTF-8 of the given type (e.g. "application/json"). */
	public static Answer text(String type, String text) {
		return new Answer(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** A JSON value as the answer; the route's before= / after= text wraps it (e.g. a script). */
	public static Answer json(Route route, Object json) {
		String text = route.option("before", "") + Json.text(json) + route.option("after", "");
		return text(route.option("type", "application/json"), text);
	}

	public Answer header(String name, String value) {
		headers.put(name, value);
		return this;
	}
}
