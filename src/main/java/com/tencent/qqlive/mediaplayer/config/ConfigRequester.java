/*
 * Makes one blocking GET for a config and returns its body as UTF-8 text, or null when the status
 * isn't 200; I/O errors go up to the caller.
 */
package com.tencent.qqlive.mediaplayer.config;

import com.tencent.qqlive.mediaplayer.report.HttpHelper;
import com.tencent.qqlive.mediaplayer.report.HttpReporter;
import com.tencent.qqlive.mediaplayer.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a config over HTTP; the request time is reported under the config's cgi id.
 */
class ConfigRequester {

	static String fetch(int cgi, String url, long lastModified) throws Exception {
		long start = System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(HttpHelper.firstConnTimeOut);
		conn.setReadTimeout(HttpHelper.firstReadTimeOut);
		// When given a time from the last fetch, an unchanged config answers 304, which returns
		// null like any other non-200 status.
		if (lastModified > 0) {
			conn.setIfModifiedSince(lastModified);
		}
		try {
			int code = conn.getResponseCode();
			long connected = System.currentTimeMillis();
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] body = Utils.readAll(conn.getInputStream());
			// Both times are whole seconds by integer division, e.g. 2500 ms to connect gives 2;
			// only a 200 answer is reported.
			HttpReporter.reportDuration(null, cgi, url, (int) ((connected - start) / 1000),
					(int) ((System.currentTimeMillis() - connected) / 1000), 0, code);
			return new String(body, "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
