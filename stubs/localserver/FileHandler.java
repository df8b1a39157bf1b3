/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "file": the route's data file as it is (JSON, text, images). Option type= sets the
 * content type (else it follows the file's extension). Honours If-Modified-Since: the files
 * count as changed when the server class was loaded.
 */
package localserver;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

final class FileHandler implements Handler {
	private static final long LOADED = System.currentTimeMillis() / 1000 * 1000;

	@Override
	public Answer handle(Request r, Route route) throws Exception {
		String path = route.dataFile(r);
		byte[] bytes = Data.read(path);
		if (bytes == null) {
			return Answer.status(404);
		}
		String since = r.headers.get("if-modified-since");
		if (since != null) {
			try {
				long t = ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
				if (t >= LOADED) {
					return Answer.status(304);
				}
			} catch (RuntimeException e) {
				// an unreadable date: answer in full
			}
		}
		String type = route.option("type", typeOf(path));
		if (type.startsWith("text/") || type.startsWith("application/json") || type.startsWith("application/javascript")) {
			type += "; charset=utf-8";
		}
		return new Answer(200, type, bytes).header("Last-Modified",
				DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(LOADED).atZone(ZoneOffset.UTC)));
	}

	static String typeOf(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".json")) {
			return "application/json";
		} else if (p.endsWith(".js")) {
			return "application/javascript";
		} else if (p.endsWith(".html") || p.endsWith(".htm")) {
			return "text/html";
		} else if (p.endsWith(".png")) {
			return "image/png";
		} else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (p.endsWith(".gif")) {
			return "image/gif";
		} else if (p.endsWith(".xml")) {
			return "text/xml";
		}
		return p.endsWith(".txt") ? "text/plain" : "application/octet-stream";
	}
}
