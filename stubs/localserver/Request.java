/*
 * Part of the local server that stands in for the app's web servers (see LocalServer): one
 * request as the app sent it through the proxy.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {
	public final String method;
	/** The absolute URL as requested. */
	public final String url;
	public final String host;
	public final String path;
	/** Query parameters, decoded, in their order (the first value of a repeated name). */
	public final Map<String, String> query;
	/** Request headers, names in lower case (the first value). */
	public final Map<String, String> headers;
	public final byte[] body;
	/** Values a route's pattern captured ({name} in the path or query). */
	public final Map<String, String> captures = new LinkedHashMap<String, String>();

	public Request(String method, String url, Map<String, String> headers, byte[] body) {
		this.method = method;
		this.url = url;
		URI uri = URI.create(url);
		this.host = uri.getHost() == null ? "" : uri.getHost();
		this.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : decode(uri.getRawPath());
		this.query = parseForm(uri.getRawQuery());
		this.headers = headers;
		this.body = body == null ? new byte[0] : body;
	}

	static Request read(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String url = uri.toString();
		if (uri.getHost() == null) {
			// Not sent through the http proxy (an https request, or a direct one): the Host header names the server.
			url = (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host") + url;
		}
		Map<String, String> headers = new LinkedHashMap<String, String>();
		for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
			if (!h.getValue().isEmpty()) {
				headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
			}
		}
		return new Request(exchange.getRequestMethod(), url, headers, exchange.getRequestBody().readAllBytes());
	}

	/** A captured value, else a query parameter, else null. */
	public String var(String name) {
		String v = captures.get(name);
		return v != null ? v : query.get(name);
	}

	public String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}

	public String contentType() {
		String type = headers.get("content-type");
		return type == null ? "" : type.toLowerCase();
	}

	/** "a=1&b=x%20y" as {a: "1", b: "x y"}. */
	public static Map<String, String> parseForm(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if (!map.containsKey(name)) {
				map.put(name, value);
			}
		}
		return map;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}
}
