/*
 * Stores a download's cached copy in the global SharedPreferences: the last-modified time and the
 * content text, under keys the subclass supplies. The base task reads the stored time to make its
 * conditional download. onDownloadInfo then parses either the fresh content or the cached copy.
 * Fresh content is saved only when the subclass parser accepts it.
 */
package com.tencent.mhoapp.task;

import android.content.SharedPreferences;

import com.tencent.mhoapp.MyApplication;
import com.tencent.mhoapp.util.NetUtils;
import com.tencent.mhoapp.util.ResourceUtil;

public abstract class DownloadIfModifiedInSharedPreference extends DownloadIfModifiedTask {
	@Override
	protected long getLocalLastModifiedTime() {
		SharedPreferences sp = ResourceUtil.getGlobalSharedPreferences(MyApplication.getInstance().getApplicationContext());
		// Defaults to 0 when nothing is cached, so the first download passes 0 as the local time.
		return sp.getLong(getLocalLastModifiedTimeKey(), 0L);
	}

	@Override
	protected Object onDownloadInfo(NetUtils.DownloadInfo downloadInfo) {
		Object ret;
		
		if (downloadInfo != null) {
			if (downloadInfo.content == null) {
				//oh, we can now use local cache version;
				ret = parseLocalContent();
			} else {
				ret = parseContent(downloadInfo.content);
				// Timestamp and content are written only after a successful parse, so an
				// unparsable response never replaces the cached copy.
				if (ret != null) {
					SharedPreferences.Editor editor = ResourceUtil.getGlobalSharedPreferencesEditor(MyApplication.getInstance().getApplicationContext());
					editor.putLong(getLocalLastModifiedTimeKey(), downloadInfo.modifiedTime);
					editor.putString(getContentKey(), downloadInfo.content);
					// commit writes synchronously, which runs on the background thread because
					// onDownloadInfo is called from doInBackground.
					editor.commit();
				} else {
					//error format, use local version
					ret = parseLocalContent(); 
				}
			}
		} else {
			//can not connect, just return local.
			ret = parseLocalContent();
			
		}
		return ret;
	}
	
	
	private Object parseLocalContent() {
		String content = getLocalContent();
		return parseContent(content);
	}

	protected String getLocalContent() {
		SharedPreferences sp = ResourceUtil.getGlobalSharedPreferences(MyApplication.getInstance().getApplicationContext());
		// Returns null when nothing is cached, so parseContent must handle a null argument.
		return sp.getString(getContentKey(), null);
	}

	protected abstract String getLocalLastModifiedTimeKey();

	protected abstract String getContentKey();

	/**
	 * Must return null for null or unusable input; a non-null result is what causes the fresh
	 * content to be cached.
	 */
	protected abstract Object parseContent(String content);
}
