/*
 * Fetches a url as text with a conditional GET. A caller that keeps the returned modifiedTime can
 * pass it back on the next call, and an unchanged file then costs no download.
 */
package com.tencent.mhoapp.util;

import com.tencent.mhoapp.common.tools.CLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {
	private static final String TAG = "NetUtils";

	public static class DownloadInfo {
		/** null when the server says the file is unchanged. */
		public String content;
		public long modifiedTime;
	}

	/**
	 * GETs the url with If-Modified-Since: 304 gives a DownloadInfo without content, 200 the body
	 * and its Last-Modified; any failure gives null.
	 */
	public static DownloadInfo downloadIfModified(String url, long lastModified, String charset) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 15 seconds: one for connecting, and one for each read that has to
			// wait.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Zero or a negative time sends no If-Modified-Since, so the server answers with the
			// full body.
			if (lastModified > 0) {
				conn.setIfModifiedSince(lastModified);
			}
			int code = conn.getResponseCode();
			DownloadInfo info = new DownloadInfo();
			if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
				// The caller's own time is kept, since a 304 reply only says that nothing changed.
				info.modifiedTime = lastModified;
				return info;
			}
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			info.content = new String(out.toByteArray(), charset);
			// getLastModified gives 0 when the reply has no Last-Modified header, and a later call
			// with 0 then downloads the file in full.
			info.modifiedTime = conn.getLastModified();
			return info;
		} catch (Exception e) {
			CLog.e(TAG, "downloadIfModified " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
