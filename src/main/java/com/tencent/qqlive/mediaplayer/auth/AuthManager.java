/*
 * Runs the licence check and keeps its outcome in static fields. authorize records the platform at
 * once. A background thread then posts it with the app's package name to the primary server, and
 * to the backup only when that server can't be reached or read. On a grant, ask fills the key
 * fields and sets the flag, and the getters read them from any thread.
 */
package com.tencent.qqlive.mediaplayer.auth;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.vodcgi.ConfigUrl;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The licence check of the player library. The app's platform is asked about at the licence
 * server (ConfigUrl.PERSONAL_URL_PDK, then its backup); only the server's grant ("ret" 0) makes
 * the SDK authorised and brings the app key, channel, config id and platform secret. With no
 * answer, a refusal or an answer that can't be read, the SDK stays unauthorised.
 */
public class AuthManager {
	private static final String TAG = "MediaPlayerMgr";
	private static final String FILE_NAME = "AuthManager.java";

	/**
	 * Volatile, so a grant written on the auth thread is seen by other threads. The four strings
	 * are written before it, so a thread that reads the flag as true also sees them.
	 */
	private static volatile boolean authorized = false;
	private static String platformKey = "";
	private static String platformSecret = "";
	private static String channelId = "";
	private static String appKey = "";
	private static String confId = "";

	/**
	 * Asks the licence server on a thread of its own; the answer comes later.
	 */
	public static void authorize(final Context context, final String platform) {
		// Set before the thread starts, so getPlatformKey returns it right after authorize
		// returns. A null platform becomes an empty string, as does the package name when context
		// is null.
		platformKey = platform == null ? "" : platform;
		final String packageName = context == null ? "" : context.getPackageName();
		new Thread("TVK_Auth") {
			@Override
			public void run() {
				// The backup is asked only when ask returns false, that is on an exception. An
				// HTTP error or a ret other than 0 from the primary ends the check.
				if (!ask(ConfigUrl.PERSONAL_URL_PDK, platformKey, packageName)) {
					ask(ConfigUrl.PERSONAL_URL_PDK_Back, platformKey, packageName);
				}
			}
		}.start();
	}

	/**
	 * True when the server answered; the grant itself is kept only if the answer says so.
	 */
	private static boolean ask(String server, String platform, String packageName) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(server).openConnection();
			// Ten seconds each to connect and to read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("platform=" + URLEncoder.encode(platform, "UTF-8") + "&package="
					+ URLEncoder.encode(packageName, "UTF-8")).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.log(FILE_NAME, 0, 20, TAG, "licence refused, http " + conn.getResponseCode());
				return true;
			}
			JSONObject grant = new JSONObject(new String(Utils.readAll(conn.getInputStream()), "UTF-8"));
			// A missing ret reads as -1, so it counts as a refusal.
			if (grant.optInt("ret", -1) != 0) {
				Logger.log(FILE_NAME, 0, 20, TAG, "licence refused, ret " + grant.optInt("ret", -1));
				return true;
			}
			appKey = grant.optString("appkey", "");
			channelId = grant.optString("channel", "");
			confId = grant.optString("confid", "");
			platformSecret = grant.optString("secret", "");
			authorized = true;
			Logger.log(FILE_NAME, 0, 40, TAG, "licence granted");
			return true;
		} catch (Exception e) {
			Logger.log(FILE_NAME, 0, 20, TAG, "licence server not reached: " + e.toString());
			return false;
		}
	}

	public static boolean isAuthorized() {
		return authorized;
	}

	public static String getPlatformKey() {
		return platformKey;
	}

	public static String getPlatformSecret() {
		return platformSecret;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getConfId() {
		return confId;
	}
}
