/*
 * Runs each request on the thread pool. send wraps the work in a RequestHandle. execute opens the
 * connection, writes headers and body, and reads status, headers and the whole body into a
 * BasicHttpResponse before it disconnects. The handler first gets onStart, then either the
 * response, which it sorts into success or failure, or a failure for an IOException. Timeout, user
 * agent and SSL factory are read when a request runs, not when it is queued.
 */
package com.tencent.qqlive.mediaplayer.http;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.Utils;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends GET and POST requests on a thread pool (over HttpURLConnection) and hands the answer to
 * the response handler.
 */
public class AsyncHttpClient {
	private ExecutorService threadPool = Executors.newCachedThreadPool();
	private int timeout = 10000;
	private String userAgent = null;
	private SSLSocketFactory sslSocketFactory = null;

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Only later requests use the new pool; requests already submitted stay on the pool they were
	 * given to.
	 */
	public void setThreadPool(ThreadPoolExecutor threadPool) {
		this.threadPool = threadPool;
	}

	/**
	 * https requests go through the given factory (e.g. one that trusts only a pinned certificate).
	 */
	public void setSSLSocketFactory(final org.apache.http.conn.ssl.SSLSocketFactory factory) {
		// Adapts the Apache factory to the javax one HttpsURLConnection takes; every overload ends
		// in the Apache factory's layered createSocket(socket, host, port, autoClose).
		sslSocketFactory = new SSLSocketFactory() {
			@Override
			public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
				return factory.createSocket(s, host, port, autoClose);
			}

			@Override
			public Socket createSocket() throws IOException {
				return factory.createSocket();
			}

			@Override
			public Socket createSocket(String host, int port) throws IOException {
				// Makes the plain socket with the wrapped factory and layers over it with
				// autoClose true, so closing the result also closes that socket.
				return factory.createSocket(createSocket(), host, port, true);
			}

			@Override
			public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
				return createSocket(host, port);
			}

			@Override
			public Socket createSocket(InetAddress host, int port) throws IOException {
				// Both InetAddress overloads go on by host name through createSocket(host, port).
				return createSocket(host.getHostName(), port);
			}

			@Override
			public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
				return createSocket(address.getHostName(), port);
			}

			@Override
			public String[] getDefaultCipherSuites() {
				return new String[0];
			}

			@Override
			public String[] getSupportedCipherSuites() {
				return new String[0];
			}
		};
	}

	public RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		String query = params == null ? "" : params.toEncodedString();
		if (query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		return send("GET", url, null, null, null, responseHandler);
	}

	public RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Sends no extra headers and a form-urlencoded body.
		return post(null, url, null, params, null, responseHandler);
	}

	public RequestHandle post(Context context, String url, Header[] headers, RequestParams params, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		// Null params still send a POST, with an empty body.
		byte[] body = (params == null ? "" : params.toEncodedString()).getBytes();
		return send("POST", url, headers, body,
				contentType != null ? contentType : "application/x-www-form-urlencoded", responseHandler);
	}

	private RequestHandle send(final String method, final String url, final Header[] headers, final byte[] body,
			final String contentType, final AsyncHttpResponseHandler handler) {
		// The handler is called on the pool thread, so it must not be null.
		return new RequestHandle(threadPool.submit(new Runnable() {
			@Override
			public void run() {
				handler.sendStartMessage();
				try {
					// Any IOException from execute, a malformed url or a timeout included, becomes
					// a failure with status 0 and no headers or body.
					handler.sendResponseMessage(execute(method, url, headers, body, contentType));
				} catch (IOException e) {
					handler.sendFailureMessage(0, null, null, e);
				}
			}
		}));
	}

	private BasicHttpResponse execute(String method, String url, Header[] headers, byte[] body, String contentType)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The factory is applied only to https connections and only when one was set.
			if (conn instanceof HttpsURLConnection && sslSocketFactory != null) {
				((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
			}
			conn.setRequestMethod(method);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (userAgent != null) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			if (headers != null) {
				for (Header h : headers) {
					// addRequestProperty keeps earlier values, so repeated names, and a User-Agent
					// given here, are sent alongside one another.
					conn.addRequestProperty(h.getName(), h.getValue());
				}
			}
			// GET passes a null body, so only POST turns on output and sets Content-Type.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
			for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
				// HttpURLConnection lists the status line under a null key; that entry is skipped.
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						response.addHeader(field.getKey(), value);
					}
				}
			}
			// From 400 up the body comes from the error stream, which can be null; that gives an
			// empty entity.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			response.setEntity(new ByteArrayEntity(in != null ? Utils.readAll(in) : new byte[0]));
			return response;
		} finally {
			// The body is already in memory, so the handler can read it after the connection
			// closes.
			conn.disconnect();
		}
	}
}
