/*
 * Part of the local server that stands in for the app's web servers (see LocalServer): one line
 * of the route table.
 *
 *   METHOD  URL-PATTERN  HANDLER  DATA-FILE  [option=value ...]
 *
 * METHOD is GET, POST, ... or *. URL-PATTERN is http://HOST/PATH[?QUERY]: HOST is a host name or
 * * for any; PATH segments are literal, {name} (one segment, captured) or {name*} (the rest of the
 * path); each QUERY condition is name=value (must be equal), name={var} (must be present,
 * captured) or name (must be present); other parameters are ignored. DATA-FILE is a path under
 * localserver/data/ in which {var} is replaced by a captured value or query parameter, or - for
 * none. Option values are URL-decoded (%20 for a space) and may hold {var} too.
 */
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Route {
	public final String method;
	public final String host;
	public final List<String> segments = new ArrayList<String>();
	public final Map<String, String> conditions = new LinkedHashMap<String, String>();
	public final String handler;
	public final String data;
	public final Map<String, String> options = new LinkedHashMap<String, String>();
	public final String line;

	Route(String line) {
		this.line = line;
		String[] t = line.trim().split("\\s+");
		if (t.length < 3) {
			throw new IllegalArgumentException("route needs METHOD URL HANDLER: " + line);
		}
		method = t[0].toUpperCase();
		String url = t[1];
		if (!url.startsWith("http://")) {
			throw new IllegalArgumentException("route URL must start with http://: " + line);
		}
		url = url.substring("http://".length());
		int q = url.indexOf('?');
		String query = q < 0 ? null : url.substring(q + 1);
		url = q < 0 ? url : url.substring(0, q);
		int slash = url.indexOf('/');
		host = slash < 0 ? url : url.substring(0, slash);
		String path = slash < 0 ? "/" : url.substring(slash);
		for (String s : path.split("/")) {
			if (!s.isEmpty()) {
				segments.add(s);
			}
		}
		if (query != null) {
			for (String c : query.split("&")) {
				int eq = c.indexOf('=');
				conditions.put(eq < 0 ? c : c.substring(0, eq), eq < 0 ? null : c.substring(eq + 1));
			}
		}
		handler = t[2];
		data = t.length > 3 && !"-".equals(t[3]) ? t[3] : null;
		for (int i = 4; i < t.length; i++) {
			int eq = t[i].indexOf('=');
			if (eq < 0) {
				throw new IllegalArgumentException("option needs name=value: " + t[i] + " in " + line);
			}
			options.put(t[i].substring(0, eq), Request.decode(t[i].substring(eq + 1)));
		}
	}

	/** True when the request fits; its captures are then set. */
	boolean matches(Request r) {
		if (!"*".equals(method) && !method.equals(r.method)) {
			return false;
		}
		if (!"*".equals(host) && !host.equalsIgnoreCase(r.host)) {
			return false;
		}
		Map<String, String> found = new LinkedHashMap<String, String>();
		List<String> parts = new ArrayList<String>();
		for (String s : r.path.split("/")) {
			if (!s.isEmpty()) {
				parts.add(s);
			}
		}
		int i = 0;
		for (; i < segments.size(); i++) {
			String seg = segments.get(i);
			if (seg.startsWith("{") && seg.endsWith("*}")) {
				if (i >= parts.size()) {
					return false;
				}
				found.put(seg.substring(1, seg.length() - 2), join(parts.subList(i, parts.size())));
				i = parts.size();
				break;
			}
			if (i >= parts.size()) {
				return false;
			}
			if (seg.startsWith("{") && seg.endsWith("}")) {
				found.put(seg.substring(1, seg.length() - 1), parts.get(i));
			} else if (!seg.equals(parts.get(i))) {
				return false;
			}
		}
		if (i != parts.size()) {
			return false;
		}
		for (Map.Entry<String, String> c : conditions.entrySet()) {
			String value = r.query.get(c.getKey());
			if (value == null) {
				return false;
			}
			String want = c.getValue();
			if (want != null && want.startsWith("{") && want.endsWith("}")) {
				found.put(want.substring(1, want.length() - 1), value);
			} else if (want != null && !want.equals(value)) {
				return false;
			}
		}
		r.captures.clear();
		r.captures.putAll(found);
		return true;
	}

	private static String join(List<String> parts) {
		StringBuilder b = new StringBuilder();
		for (String p : parts) {
			if (b.length() > 0) {
				b.append('/');
			}
			b.append(p);
		}
		return b.toString();
	}

	/** The option's value with {var}s filled from the request, or the default. */
	public String option(Request r, String name, String def) {
		String v = options.get(name);
		return v == null ? def : Data.expand(v, r);
	}

	/** The option's value as written, or the default. */
	public String option(String name, String def) {
		String v = options.get(name);
		return v == null ? def : v;
	}

	/** The route's data file for this request, or null when the route names none. */
	public String dataFile(Request r) {
		return data == null ? null : Data.expand(data, r);
	}

	@Override
	public String toString() {
		return line;
	}
}
