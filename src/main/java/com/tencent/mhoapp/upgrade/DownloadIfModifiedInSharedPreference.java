/*
 * Caches a downloaded document and its modified time in the app's global shared preferences, and
 * falls back to the cached copy when a download brings nothing usable. getLocalLastModifiedTime
 * supplies the stored time to the conditional download. onDownloadInfo then parses any fresh
 * content. It saves content and time together only when parseContent returns non-null, so a
 * response that fails to parse never replaces the cached copy. Subclasses provide both keys and
 * the parser.
 */
package com.tencent.mhoapp.upgrade;

import android.content.SharedPreferences;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.util.NetUtils;

public abstract class DownloadIfModifiedInSharedPreference extends DownloadIfModifiedTask {
	
	@Override
	protected long getLocalLastModifiedTime(){
		SharedPreferences sp = ResourceUtil.getGlobalSharedPreferences(Mho.getInstance().getApplicationContext());
		
		// Yields 0 when no time has been stored yet.
		return sp.getLong(getLocalLastModifiedTimeKey(), 0);	
	}
	
	@Override
	protected Object onDownloadInfo(NetUtils.DownloadInfo downloadInfo) {
		Object ret = null;
		if(downloadInfo != null){
			// Null content gets the same treatment as a null DownloadInfo: the cached string is
			// parsed instead.
			if(downloadInfo.content == null)	//本地化的，直接取原来内容
				ret = parseLocalContent();
			else{	//服务器端返回的，有可能数据有问题
				ret = parseContent(downloadInfo.content);
				
				// A null parse result also skips saving, so the stored time and content stay as
				// they were.
				if(ret != null){
					SharedPreferences.Editor editor = ResourceUtil.getGlobalSharedPreferencesEditor(Mho.getInstance().getApplicationContext());
					
					editor.putLong(getLocalLastModifiedTimeKey(), downloadInfo.modifiedTime);
					editor.putString(getContentKey(), downloadInfo.content);
					
					editor.commit();		
				}else{
					ret = parseLocalContent();
				}
			}
		}else{
			ret = parseLocalContent();
		}
		
		return ret;
	}
		
	private Object parseLocalContent(){
		String content = getLocalContent();
		return parseContent(content);
	}

	protected abstract String getLocalLastModifiedTimeKey();
	
	protected String getLocalContent() {
		SharedPreferences sp = ResourceUtil.getGlobalSharedPreferences(Mho.getInstance().getApplicationContext());
		
		// Null when nothing is cached, so parseContent must accept null.
		return sp.getString(getContentKey(), null);
	}

	protected abstract String getContentKey();

	protected abstract Object parseContent(String content);
}
