/*
 * Decides whether the user should be offered a newer app build, using a JSON config fetched
 * through the parent's conditional download and cached under ver_timestamp and ver_info.
 * parseContent returns a VersionInfo only when the config parses, the install channel is enabled,
 * and the remote appVersionCode is above the installed one. Every other case returns null.
 */
package com.tencent.mhoapp.upgrade;

import android.content.Context;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.stat.StatConfig;
import com.tencent.mhoapp.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVersionInfoTask extends DownloadIfModifiedInSharedPreference {
	private final static String TAG = "AppUpgradeUtil";
	
	//此为config文件缺省地址
	private final static String APP_CONFIG_URL = "http://downloads.example/app/appconfig.json";
	private final static String APP_CONFIG_INTERNAL_URL = APP_CONFIG_URL;
	
	private final static String CDN_ROOT_URL="http://downloads.example/app/";
	private final static String APK_NAME = "mho-";
	
	//本地修改时间的key
	final static String SP_VER_TIMESTAMP = "ver_timestamp";
	//本地版本内容的key
	final static String SP_VER_INFO = "ver_info";
			
	/**
	 * Built only for a real update, so hasNewVersion is always true on a returned instance.
	 */
	public static class VersionInfo{
		public boolean hasNewVersion;
		public boolean forceUpdate;
		
		//原始json
		public JSONObject jVersionInfo;
		
		//最新版本code
		public int versionCode;
	}
	
	//应用配置文件的Url
	@Override
	protected String getDownloadUrl() {
		String config_url = null;
		
		Context ctx = Mho.getInstance().getApplicationContext();
		
		String channel = StatConfig.getInstallChannel(ctx);
		
		CLog.d(TAG, "channel: " + channel);

		// The install channel "internal" selects APP_CONFIG_INTERNAL_URL, and any other channel
		// selects APP_CONFIG_URL.
		if(channel.equals("internal")){
			config_url = APP_CONFIG_INTERNAL_URL;
		}else{
			config_url = APP_CONFIG_URL;
		}
		
		CLog.d(TAG, "config_url: " + config_url);

		return config_url;
	}
	
	@Override
	protected String getLocalLastModifiedTimeKey() {
		return SP_VER_TIMESTAMP;
	}

	@Override
	protected String getContentKey() {
		return SP_VER_INFO;
	}
	
	@Override
	protected Object parseContent(String content){
		// Null arrives here when nothing is cached yet.
		if(content == null)
			return null;
		
		VersionInfo versionInfo = null;	
		
		String channel = StatConfig.getInstallChannel(Mho.getInstance().getApplicationContext());
		
		try {
			JSONObject r_object = new JSONObject(content);
			
			//必须字段，缺失时抛出异常
			r_object.getInt("configVersion");
						
			boolean enableAll = r_object.getBoolean("enableAll");
			
			// When enableAll is false, the install channel must equal an entry of enableChannels.
			// For example, channel "x" with ["a","x"] matches at i = 1.
			if(!enableAll){
				JSONArray enableChannels = r_object.getJSONArray("enableChannels");
				boolean match = false;
				
				if(enableChannels != null && enableChannels.length() > 0){
					for(int i = 0; i < enableChannels.length(); i++){
						if(channel.equals(enableChannels.getString(i))){
							match = true;
							break;
						}
					}
				}				
				
				if(!match) {
					CLog.i(TAG, "Don't check new version for me.");

					// A null result also stops the parent from caching this response, and it
					// parses the stored copy instead.
					return null;
				}
			}
				
			// getJSONObject, getInt and getBoolean throw when a field is missing or has the wrong
			// type, which ends in the catch below with a null result.
			JSONObject appVersionInfo = r_object.getJSONObject("appVersionInfo");
			
			int appVersionCode = appVersionInfo.getInt("appVersionCode");
			
			int versionCode = Utils.getVersionCode(Mho.getInstance().getApplicationContext());
			
			//版本号更高时，才进行更新
			if(appVersionCode <= versionCode){
				return null;				
			}
			
			//取官网主页地址
			String realApkUrl = "http://downloads.example/act/a20150212app/index.htm?code=" + channel;

			// Any appDownloadUrl in the config is replaced with this page address, which carries
			// the channel as its code parameter. jVersionInfo therefore holds the rewritten value.
			appVersionInfo.put("appDownloadUrl", realApkUrl);
			
			boolean forceUpdate = r_object.getBoolean("forceUpdate");
			
			r_object.put("appVersionInfo", appVersionInfo);
			
			versionInfo = new VersionInfo();
			
			versionInfo.hasNewVersion = true;
			versionInfo.forceUpdate = forceUpdate; 		
			versionInfo.jVersionInfo = r_object;			
			versionInfo.versionCode = appVersionCode;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return versionInfo;
	}
}
