/*
 * Runs a conditional download off the main thread. doInBackground takes the URL from
 * getDownloadUrl, or else from the first execute argument. It passes the stored modified time and
 * the charset to NetUtils.downloadIfModified and hands the outcome to onDownloadInfo, whose return
 * value becomes the task result.
 */
package com.tencent.mhoapp.upgrade;

import android.os.AsyncTask;
import com.tencent.mhoapp.util.NetUtils;

public abstract class DownloadIfModifiedTask extends AsyncTask<String, Integer, Object> {
	private final static String DEFAULT_CHARSET = "UTF-8";

	@Override
	protected Object doInBackground(String... params) {
		Object result = null;	
		
		String url = getDownloadUrl();
		if(url == null && params.length >= 1){   //加一调保护，避免不按规矩使用此类
			url = params[0];
		}
		
		// With no URL from either source, the task returns null without any network call or
		// onDownloadInfo.
		if(url == null)
			return null;
		
		NetUtils.DownloadInfo downloadInfo = NetUtils.downloadIfModified(url, getLocalLastModifiedTime(), getCharsetName());
		result = onDownloadInfo(downloadInfo);
					
		return result;
	}
	
	abstract protected long getLocalLastModifiedTime();
	
	protected String getDownloadUrl() {
		return null;
	}
	
	protected String getCharsetName(){
		return DEFAULT_CHARSET;
	}
	
	abstract protected Object onDownloadInfo(NetUtils.DownloadInfo downloadInfo);
}
