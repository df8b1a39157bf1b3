/*
 * Stand-in for the app's web servers (news, ads, modules, messages, comments, video lists, patch
 * and version config, ...), which can't be reached here. It listens on the loopback address and
 * the JVM's http.proxyHost / http.proxyPort send every http:// request to it, so no URL in the
 * app changes; it sees the absolute URL with the original host. https.proxyHost / https.proxyPort
 * send https:// requests to its tunnel (CONNECT), behind which it speaks TLS with a certificate
 * for the app's https domains, made with the JDK's keytool at its start and trusted by this JVM;
 * an https request is routed as an http one is.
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
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LocalServer {

	/** The certificate's names: the domains of the app's https addresses. */
	private static final String TLS_NAMES = "dns:*.example,dns:*.portal.example,dns:*.qq.com,dns:*.coral.qq.com";
	private static final char[] STORE_PASSWORD = "localserver".toCharArray();

	private static HttpServer sServer;
	private static HttpsServer sHttpsServer;
	private static ServerSocket sTunnel;
	private static ExecutorService sExecutor;
	/** Made once a JVM: a restarted server keeps the certificate the JVM already trusts. */
	private static SSLContext sTls;

	private LocalServer() {
	}

	/**
	 * Starts the server (once) and points the JVM's http and https proxies at it; returns its port.
	 * -Dlocalserver.log=true prints every request and its answer's status.
	 */
	public static synchronized int start() throws IOException {
		if (sServer == null) {
			Routes.load();
			HttpHandler handler = new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			};
			InetAddress loopback = InetAddress.getLoopbackAddress();
			HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
			server.createContext("/", handler);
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

			if (sTls == null) {
				sTls = tls();
				SSLContext.setDefault(sTls);
				HttpsURLConnection.setDefaultSSLSocketFactory(sTls.getSocketFactory());
			}
			sHttpsServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
			sHttpsServer.setHttpsConfigurator(new HttpsConfigurator(sTls));
			sHttpsServer.createContext("/", handler);
			sHttpsServer.setExecutor(sExecutor);
			sHttpsServer.start();
			final ServerSocket tunnel = new ServerSocket(0, 50, loopback);
			sExecutor.execute(new Runnable() {
				@Override
				public void run() {
					while (!tunnel.isClosed()) {
						try {
							final Socket client = tunnel.accept();
							sExecutor.execute(new Runnable() {
								@Override
								public void run() {
									tunnel(client);
								}
							});
						} catch (IOException e) {
							// closed by stop()
						}
					}
				}
			});
			sTunnel = tunnel;
		}
		String host = sServer.getAddress().getAddress().getHostAddress();
		int port = sServer.getAddress().getPort();
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", host);
		System.setProperty("https.proxyPort", String.valueOf(sTunnel.getLocalPort()));
		return port;
	}

	/** A key and certificate for TLS_NAMES made with keytool; the context trusts that certificate. */
	private static SSLContext tls() throws IOException {
		File store = File.createTempFile("localserver", ".p12");
		store.delete();
		store.deleteOnExit();
		try {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "localserver", "-keyalg", "EC", "-dname", "CN=localserver", "-validity", "30",
					"-ext", "SAN=" + TLS_NAMES, "-keystore", store.getPath(), "-storetype", "PKCS12",
					"-storepass", new String(STORE_PASSWORD)).redirectErrorStream(true).start();
			byte[] said = keytool.getInputStream().readAllBytes();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool: " + new String(said, StandardCharsets.UTF_8));
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, STORE_PASSWORD);
			}
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(keys, STORE_PASSWORD);
			TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tm.init(keys);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
			return tls;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * One proxy connection: "CONNECT host:port", answered 200, then the bytes both ways between
	 * the client and the https server until either side ends.
	 */
	private static void tunnel(Socket client) {
		try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), sHttpsServer.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.write(b);
			}
			if (!head.toString("ISO-8859-1").startsWith("CONNECT ")) {
				c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			sExecutor.execute(new Runnable() {
				@Override
				public void run() {
					pipe(server, c);
				}
			});
			pipe(c, server);
		} catch (IOException e) {
			// the client or the server went away
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// either side closed
		}
	}

	/** Stops the server, clears what was posted to it and the proxy settings. */
	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sHttpsServer.stop(0);
			try {
				sTunnel.close();
			} catch (IOException e) {
				// already closed
			}
			sExecutor.shutdownNow();
			sServer = null;
		}
		Stores.clear();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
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
