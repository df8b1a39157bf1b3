/*
 * Part of the local server that stands in for the app's web servers (see LocalServer): the one
 * place where handlers are registered under the names the route table uses. An endpoint with
 * special behaviour gets a small Handler class and one line here.
 */
package localserver;

import java.util.HashMap;
import java.util.Map;

final class Handlers {
	private static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();

	static {
		register("file", new FileHandler());
		register("page", new PageHandler());
		register("store", new StoreHandler());
		register("count", new CountHandler());
		register("vod", new VodHandler());
		register("pocket", new PocketHandler());
		register("ams", new AmsHandler());
		register("coral", new CoralHandler());
		register("user", new UserHandler());
		register("xinge", new XingeHandler());
	}

	static void register(String name, Handler handler) {
		HANDLERS.put(name, handler);
	}

	static Handler get(String name) {
		return HANDLERS.get(name);
	}
}
