/*
 * Checks for an app upgrade. It downloads a JSON config from the internal or public URL, chosen by
 * the install channel, and caches the config under the ver_timestamp and ver_info keys.
 * parseContent returns a VersionInfo only when the config enables this channel and offers a higher
 * version code than the installed one. The download URL is rebuilt from the channel.
 */
package com.tencent.mhoapp.task;

import com.tencent.mhoapp.MyApplication;
import com.tencent.mhoapp.util.MyLog;
import com.tencent.mhoapp.util.Utils;
import com.tencent.stat.StatConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVersionInfoTask extends DownloadIfModifiedInSharedPreference {
	private static final String TAG = "AppUpgradeUtil";


	private static final String APK_NAME = "mho-";
	private static final String APP_CONFIG_URL = "http://downloads.example/pocket/apk/mho_appconfig.json";
	private static final String APP_CONFIG_INTERNAL_URL = "http://downloads.example/pocket/apk/mho_appconfig-internal.json";
	private static final String CDN_ROOT_URL = "http://downloads.example/pocket/apk/";
	
	/**
	 * Keys for the cached config's last-modified time and text in the global SharedPreferences.
	 */
	static final String SP_VER_TIMESTAMP = "ver_timestamp";
	static final String SP_VER_INFO = "ver_info";



	@Override
	protected String getDownloadUrl() {
		String channel = StatConfig.getInstallChannel(MyApplication.getInstance().getApplicationContext());
		MyLog.d(TAG, "channel: " + channel);
		String config_url;
		// Only the exact channel "internal" selects the internal config; every other channel uses
		// the public one.
		if (StatConfig.getInstallChannel(MyApplication.getInstance().getApplicationContext()).equals("internal")) {// 是内部渠道
			config_url = APP_CONFIG_INTERNAL_URL;
		} else {
			config_url = APP_CONFIG_URL;
		}
		MyLog.d(TAG, "config_url: " + config_url);
		return config_url;
	}
	/* (non-Javadoc)
	 * @see com.tencent.mhoapp.task.DownloadIfModifiedInSharedPreference#getLocalLastModifiedTimeKey()
	 */
	@Override
	protected String getLocalLastModifiedTimeKey() {
		return SP_VER_TIMESTAMP;
	}
	
	@Override
	protected String getContentKey() {
		return SP_VER_INFO;
	}

	/* (non-Javadoc)
	 * @see com.tencent.mhoapp.task.DownloadIfModifiedInSharedPreference#parseContent(java.lang.String)
	 */
	@Override
	protected Object parseContent(String content) {
		if (content == null) {
			return null;
		} else {
			VersionInfo versionInfo = null;
			String channel = StatConfig.getInstallChannel(MyApplication.getInstance().getApplicationContext());
			try {
				JSONObject jo = new JSONObject(content);
				int configVersion = jo.getInt("configVersion");
				// If enableAll is true, every channel checks for updates; otherwise this channel
				// must appear in enableChannels. Example: enableAll false, enableChannels
				// ["a","b"], channel "b" sets checkVersion to true.
				boolean checkVersion = jo.getBoolean("enableAll");
				if (!checkVersion) {// not for all user, check channel
					// getJSONArray throws when "enableChannels" is absent, and the catch below
					// then makes the result null.
					JSONArray ja_enabled_channels = jo.getJSONArray("enableChannels");
					if (ja_enabled_channels != null && ja_enabled_channels.length() > 0) {
						int channelsCount = ja_enabled_channels.length();
						int i;
						for (i = 0; i < channelsCount; ++i) {
							if (channel.equals(ja_enabled_channels.getString(i))) {
								checkVersion = true;
								break;
							}
						}
					}
				}
				if (!checkVersion) {
					MyLog.i(TAG, "Don't check new version for me.");
				} else {
					JSONObject joVerInfo = jo.getJSONObject("appVersionInfo");
					int versionCode = joVerInfo.getInt("appVersionCode");
					int curVersionCode = Utils.getVersionCode(MyApplication.getInstance().getApplicationContext());
					// Strictly greater: a config code of 42 against an installed 41 offers an
					// update, while equal codes do not.
					if (versionCode > curVersionCode) {
						// Any appDownloadUrl in the config is overwritten. Example: channel
						// "store" yields CDN_ROOT_URL + "mho-store.apk".
						String apkName = APK_NAME + channel + ".apk";
						String realApkUrl = CDN_ROOT_URL + apkName;
						joVerInfo.put("appDownloadUrl", realApkUrl);
						jo.put("appVersionInfo", joVerInfo);
						
						versionInfo = new VersionInfo();
						versionInfo.hasNewVersion = true;
						// forceUpdate is read from the top-level object, not from appVersionInfo;
						// if it is missing, the exception discards the result.
						versionInfo.forceUpdate = jo.getBoolean("forceUpdate");
						versionInfo.jVersionInfo = jo;
						versionInfo.versionCode = versionCode;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				versionInfo = null;
			}
			// Null is returned both when there is no newer version and on a parse error. Either
			// way the base class does not cache the fresh config and parses the previously cached
			// one instead.
			return versionInfo;
		}
	}
	
	/**
	 * Result handed to the task's caller; jVersionInfo is the whole config, with the rewritten
	 * appDownloadUrl inside appVersionInfo.
	 */
	public static class VersionInfo {
		public boolean hasNewVersion;
		public boolean forceUpdate;
		public JSONObject jVersionInfo;
		public int versionCode;
	}

}
