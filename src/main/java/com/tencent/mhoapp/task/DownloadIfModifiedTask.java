/*
 * Runs a conditional download on an AsyncTask thread. It resolves the URL, calls
 * NetUtils.downloadIfModified with the local last-modified time and charset, and gives the result
 * to onDownloadInfo. The value onDownloadInfo returns becomes the task result.
 */
package com.tencent.mhoapp.task;

import android.os.AsyncTask;

import com.tencent.mhoapp.util.NetUtils;

public abstract class DownloadIfModifiedTask extends AsyncTask<String, Integer, Object> {

	private static final String DEFAULT_CHARSET = "UTF-8";
	
	protected abstract Object onDownloadInfo(NetUtils.DownloadInfo info);

	@Override
	protected Object doInBackground(String... params) {
		String url = getDownloadUrl();
		// An overridden getDownloadUrl takes precedence; otherwise the first execute argument is
		// used, and any further arguments are ignored.
		if (url == null && params.length >= 1) {
			url = params[0];
		}
		if (url == null) {
			// With no URL, no request is made and the task result is null.
			return null;
		}
		
		NetUtils.DownloadInfo downloadInfo = NetUtils.downloadIfModified(url, getLocalLastModifiedTime(), getCharsetName()); 
		return  onDownloadInfo(downloadInfo);
	}

	protected String getDownloadUrl() {
		return null;
	}
	
	protected String getCharsetName() {
		return DEFAULT_CHARSET;
	}

	protected abstract long getLocalLastModifiedTime();

}
