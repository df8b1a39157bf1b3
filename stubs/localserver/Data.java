/*
 * Part of the local server that stands in for the app's web servers (see LocalServer): the data
 * files it ships, read from the class path under localserver/data/.
 */
package localserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Data {
	private static final String ROOT = "localserver/data/";
	private static final Pattern VAR = Pattern.compile("\\{([^{}]+)\\}");

	private Data() {
	}

	/** The file's bytes, or null when there is no such file. */
	public static byte[] read(String path) throws IOException {
		if (path == null || path.contains("..")) {
			return null;
		}
		try (InputStream in = Data.class.getClassLoader().getResourceAsStream(ROOT + path)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** The file as JSON (object or array), or null when there is no such file. */
	public static Object json(String path) throws Exception {
		byte[] bytes = read(path);
		return bytes == null ? null : Json.parse(new String(bytes, StandardCharsets.UTF_8));
	}

	/** The text with each {var} replaced by the request's captured value or query parameter. */
	public static String expand(String template, Request r) {
		Matcher m = VAR.matcher(template);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			String v = r.var(m.group(1));
			m.appendReplacement(b, Matcher.quoteReplacement(v == null ? "" : v));
		}
		m.appendTail(b);
		return b.toString();
	}
}
