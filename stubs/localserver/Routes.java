/*
 * Part of the local server that stands in for the app's web servers (see LocalServer): the route
 * table localserver/routes.txt (format in Route). The first route that fits a request answers it.
 */
package localserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Routes {
	private static final String TABLE = "localserver/routes.txt";
	private static List<Route> sRoutes;

	static synchronized void load() throws IOException {
		if (sRoutes != null) {
			return;
		}
		InputStream in = Routes.class.getClassLoader().getResourceAsStream(TABLE);
		if (in == null) {
			throw new IOException(TABLE + " is not on the class path");
		}
		List<Route> routes = new ArrayList<Route>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			Route route = new Route(line);
			if (Handlers.get(route.handler) == null) {
				throw new IOException("unknown handler " + route.handler + " in " + line);
			}
			routes.add(route);
		}
		reader.close();
		sRoutes = routes;
	}

	/** The answer of the first route that fits, or null when none does. */
	static Answer answer(Request request) throws Exception {
		for (Route route : sRoutes) {
			if (route.matches(request)) {
				return Handlers.get(route.handler).handle(request, route);
			}
		}
		return null;
	}
}
