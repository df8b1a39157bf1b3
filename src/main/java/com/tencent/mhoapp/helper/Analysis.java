/*
 * Sends analytics events through StatService for navigation taps, content and ad clicks, login
 * steps, server failures and patch results. Every method is a static, stateless wrapper. When the
 * event carries data, the method builds a java.util.Properties of string pairs and passes it with
 * a fixed event id to trackCustomKVEvent. Events that are only an id go to trackCustomEvent. Some
 * methods put placeholder text in place of empty inputs, because Properties.setProperty rejects
 * null values.
 */
package com.tencent.mhoapp.helper;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.stat.StatService;

import java.util.Properties;

public class Analysis {
	
	/**
	 * Indexed by navigation-bar position, so index 0 maps to the first id and 4 to the last.
	 * naviClick has no bounds check, so any index outside 0..4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] mNaviBarEventIds = new String[] {"click_main_hotspot", 
		"click_main_found", "click_main_bbs", "click_main_owner", "click_main_unknown"};

	public static void naviClick(Context context, int index) {
		StatService.trackCustomEvent(context, mNaviBarEventIds[index]);
	}
	
	public static void hotspotAdClick(Context context, String title) {
		Properties prop = new Properties();
		prop.setProperty("ad_title", title);
		StatService.trackCustomKVEvent(context, "click_hotspot_ad", prop);
	}
	
	public static void hotspotNewsClick(Context context, String title) {
		Properties prop = new Properties();
		prop.setProperty("news_title", title);
		StatService.trackCustomKVEvent(context, "click_hotspot_news", prop);
	}
	
	public static void modulesClick(Context context, String title) {
		Properties prop = new Properties();
		prop.setProperty("module_title", title);
		StatService.trackCustomKVEvent(context, "click_found_module", prop);
	}
	
	public static void modulesAdClick(Context context, String title) {
		Properties prop = new Properties();
		prop.setProperty("ad_title", title);
		StatService.trackCustomKVEvent(context, "click_found_footer_ad", prop);
	}
	
	public static void adVideoClick(Context context, String title) {
		Properties prop = new Properties();
		// An empty or null title becomes a fixed marker, so the event is still sent and Properties
		// never receives null.
		prop.setProperty("ad_title", TextUtils.isEmpty(title) ? "null title" : title);
		StatService.trackCustomKVEvent(context, "click_video_ad", prop);
	}
	
	public static void ownerClick(Context context, String name) {
		Properties prop = new Properties();
		prop.setProperty("name", TextUtils.isEmpty(name) ? "null name" : name);
		StatService.trackCustomKVEvent(context, "click_owner_grid", prop);
	}
	
	public static void enterLogin(Context context) {
		StatService.trackCustomEvent(context, "enter_login");
	}
	
	public static void loginButton(Context context, String qqAccount) {
		Properties prop = new Properties();
		prop.setProperty("qq_account", qqAccount);
		StatService.trackCustomKVEvent(context, "login_button", prop);
	}
	
	public static void loginSuccess(Context context, String qqAccount) {
		Properties prop = new Properties();
		prop.setProperty("qq_account", qqAccount);
		StatService.trackCustomKVEvent(context, "login_success", prop);
	}
	
	public static void reportError(Context context, String error) {
		StatService.reportError(context, error);
	}
	
	public static void viewClick(Context context, String viewName) {
		Properties prop = new Properties();
		prop.setProperty("view_name", viewName);
		StatService.trackCustomKVEvent(context, "click_view", prop);
	}
	
	/**
	 * Reports a failed game-data request, with each field recorded on its own and once more joined
	 * into all_msg.
	 */
	public static void srvGameDataFailed(Context context, String account, String reqName, String srvMsg) {
		Properties prop = new Properties();
		prop.setProperty("qq_account", TextUtils.isEmpty(account) ? "null qq" : account);
		prop.setProperty("req_name", TextUtils.isEmpty(reqName) ? "null reqName" : reqName);
		prop.setProperty("srv_message", TextUtils.isEmpty(srvMsg) ? "null msg" : srvMsg);
		// Only when all three inputs are empty does all_msg become a single marker. Otherwise the
		// raw values are joined: account "123", reqName null and srvMsg "timeout" give "123; null;
		// timeout", because string concatenation renders null as "null".
		if (TextUtils.isEmpty(account) && TextUtils.isEmpty(reqName) && TextUtils.isEmpty(srvMsg)) {
			prop.setProperty("all_msg", "all null");
		} else {
			prop.setProperty("all_msg", account + "; " + reqName + "; " + srvMsg);
		}
		StatService.trackCustomKVEvent(context, "srv_game_data_failed", prop);
	}
	
	public static void clickNewsAdvanced(Context context, long timestamp, String tagName, 
			String postTime, String title) {
		// The date formatting through TimeData and the property writes share one try block. If any
		// of them throws, no click event is sent and a generic message goes to reportError
		// instead.
		try {
			Properties prop = new Properties();
			prop.setProperty("click_date", TimeData.getSimpleDate(timestamp));
			prop.setProperty("tag_name", tagName);
			prop.setProperty("post_time", TimeData.getSimpleDate(postTime));
			prop.setProperty("news_title", title);
			// Logs the raw and formatted values side by side at error level so the date conversion
			// can be checked, formatting both values a second time.
			CLog.e("Analysis", tagName + ", " + timestamp + "=" + TimeData.getSimpleDate(timestamp) + 
					", " + postTime + "=" + TimeData.getSimpleDate(postTime));
			StatService.trackCustomKVEvent(context, "click_hotspot_news_advanced", prop);
		} catch (Exception e) {
			reportError(context, "clickNewsAdvanced exception");
		}
	}
	
	/**
	 * With a null context nothing is reported at all.
	 */
	public static void patchStatus(Context context, int versionCode, String status) {
		if (context != null) {
			Properties prop = new Properties();
			// The version code is stored as its decimal string, so 57 becomes "57", since
			// Properties values must be strings.
			prop.setProperty("app_version_code", versionCode + "");
			prop.setProperty("patch_result", status);
			StatService.trackCustomKVEvent(context, "patch_status", prop);
		}
	}
}
