/*
 * Stand-in for the app's web servers (news, ads, modules, messages, comments, video lists, patch
 * and version config, ...), which can't be reached here. It listens on the loopback address and
 * the JVM's http.proxyHost / http.proxyPort send every http:// request to it, so no URL in the
 * app changes; it sees the absolute URL with the original host. https is not proxied and can't
 * connect, which the app already handles.
 *
 * It answers from data files it ships (localserver/data/ on the class path), doing the work a
 * request asks: a page of a list, one item by id, storing what is posted (in memory). Which
 * request gets which answer is the route table localserver/routes.txt; the kinds of answers are
 * the handlers registered in Handlers.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class LocalServer {

	private static HttpServer sServer;
	private static ExecutorService sExecutor;

	private LocalServer() {
	}

	/**
	 * Starts the server (once) and points the JVM's http proxy at it; returns its port.
	 * -Dlocalserver.log=true prints every request and its answer's status.
	 */
	public static synchronized int start() throws IOException {
		if (sServer == null) {
			Routes.load();
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "local-server");
					t.setDaemon(true);
					return t;
				}
			});
			server.setExecutor(sExecutor);
			server.start();
			sServer = server;
		}
		int port = sServer.getAddress().getPort();
		System.setProperty("http.proxyHost", sServer.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** Stops the server, clears what was posted to it and the proxy settings. */
	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sExecutor.shutdownNow();
			sServer = null;
		}
		Stores.clear();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static void serve(HttpExchange exchange) throws IOException {
		Answer answer;
		Request request = null;
		try {
			request = Request.read(exchange);
			answer = Routes.answer(request);
			if (answer == null) {
				System.err.println("local server: no route for " + request.method + " " + request.url);
				answer = Answer.status(404);
			}
		} catch (Exception e) {
			System.err.println("local server: " + (request == null ? "bad request" : request.method + " " + request.url) + ": " + e);
			answer = Answer.status(500);
		}
		if (Boolean.getBoolean("localserver.log") && request != null) {
			System.out.println("local server: " + request.method + " " + request.url + " -> " + answer.status);
		}
		for (Map.Entry<String, String> h : answer.headers.entrySet()) {
			exchange.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		boolean noBody = answer.status == 304 || answer.status == 204 || "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(answer.status, noBody ? -1 : answer.body.length);
		if (!noBody) {
			OutputStream out = exchange.getResponseBody();
			out.write(answer.body);
			out.close();
		}
		exchange.close();
	}
}
