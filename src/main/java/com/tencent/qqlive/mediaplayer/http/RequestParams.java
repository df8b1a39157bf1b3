/*
 * Collects string key/values and encodes them as key=value pairs joined by &, for a GET query or a
 * POST form body.
 */
package com.tencent.qqlive.mediaplayer.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The key/values of a request, sent as a query string or a form body.
 */
public class RequestParams {
	/**
	 * A LinkedHashMap, so pairs keep the order they were first added in; adding a key again
	 * replaces its value but keeps its place.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public RequestParams() {
	}

	public RequestParams(Map<String, String> source) {
		if (source != null) {
			params.putAll(source);
		}
	}

	public void add(String key, String value) {
		// Null keys and values are dropped.
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	String toEncodedString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Both sides are URL-encoded in UTF-8, e.g. a=1 2 and b=x&y give a=1+2&b=x%26y.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this only satisfies the checked exception.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toEncodedString();
	}
}
