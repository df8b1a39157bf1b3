/*
 * Runs first in the process and sets up shared state in onCreate, in this order: configuration and
 * game tools, the network helper, display and package values, the device id, the stored sign-in,
 * patches and the video SDK. It finishes by preloading the last channel list from the response
 * cache. The rest exposes static signed-in values that sign-in and logout rewrite. It also offers
 * thin wrappers over NetHelper and a response cache and a preference file, both kept in
 * SharedPreferences.
 */
package com.tencent.mhoapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.alipay.euler.andfix.patch.PatchManager;
import com.android.volley.Request;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.db.SQLiteHelper;
import com.tencent.mhoapp.helper.Patcher;
import com.tencent.mhoapp.net.ChannelListRequest;
import com.tencent.mid.api.MidService;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

import org.json.JSONObject;

/**
 * The application: sets up what every screen uses (configuration, image loading, network,
 * display and version values, the signed-in state, patches, preloading) and offers the screens
 * network loading, a response cache and preferences.
 */
public class Mho extends Application {
	private static final String TAG = "Mho";

	/** The general version: no single game is chosen. */
	public static final int mGameId = 0;

	private static final String PREF_FILE = "mho_preference";
	private static final String NET_CACHE_FILE = "mho_net_response";
	private static final String KEY_XG_ACTION = "xg_action_enable";
	private static final String KEY_XG_NEWS = "xg_news_enable";
	/** XG tags of the two push switches (activity reminders, news). */
	private static final String XG_TAG_ACTION = "action";
	private static final String XG_TAG_NEWS = "news";

	/**
	 * Set first thing in onCreate. getInstance returns null before that, and getAppContext and
	 * getSqlHelper depend on it.
	 */
	private static Mho sInstance;
	private static SQLiteHelper sSqlHelper;

	/**
	 * Set by restoreSignIn and getSignToken, cleared by logout; HomeActivity reads it to choose
	 * the avatar.
	 */
	public static boolean haveA1 = false;
	public static WloginSimpleInfo info = new WloginSimpleInfo();
	public static String uin = "";
	/**
	 * Text of a ticket's signature bytes, decoded with the platform default charset; empty when
	 * signed out.
	 */
	public static String skey = "";
	public static String deviceId = "";
	public static WtloginHelper mLoginHelper;

	public static int versionCode;
	public static String versionName;
	public static float density;
	public static float scaledDensity;
	public static int widthPixels;
	public static int heightPixels;
	public static boolean isRunning = false;

	public PatchManager mPatchManager;

	public static Mho getInstance() {
		return sInstance;
	}

	public static Context getAppContext() {
		return sInstance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		// Built before restoreSignIn reads configuration through ConfigManager.getInstance().
		new ConfigManager(this);
		GameTools.getInstance().init(this);
		NetHelper.getInstance(this);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		// A missing package only logs; versionCode then stays 0 and versionName null, and that
		// null goes to TVK_SDKMgr.initSdk.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			CLog.e(TAG, "no package info", e);
		}
		deviceId = MidService.getMid(this);

		restoreSignIn();

		mPatchManager = Patcher.init(this);
		Patcher.addPatch(this);
		TVK_SDKMgr.initSdk(this, "10303", versionName);

		// Passes Preload the response cached under the channel request's getCmd() value, or null
		// if none was saved, and only then launches the preload.
		Preload.loadLastChannels(readNetResponse(new ChannelListRequest(TAG).getCmd()));
		Preload.launch(TAG);
	}

	/** The signed-in state that sign-in stored, back after a restart. */
	private void restoreSignIn() {
		String account = ConfigManager.getInstance().getStringConfig("account_name");
		// Signed in only when an account name is stored and the login helper still holds A1 for it
		// under GlobalData.gAppid. An empty name skips the helper call.
		haveA1 = !TextUtils.isEmpty(account) && new WtloginHelper(this).IsUserHaveA1(account, GlobalData.gAppid);
		if (haveA1) {
			uin = account;
			Ticket ticket = ConfigManager.getInstance().getWtloginTicket(account, 4096);
			// A missing ticket leaves skey empty while haveA1 stays true.
			skey = ticket == null ? "" : new String(ticket._sig);
			info = ConfigManager.getInstance().getWtloginInfo(account);
		}
	}

	/**
	 * Created on first use from the application instance, so onCreate must have run first.
	 */
	public static SQLiteHelper getSqlHelper() {
		if (sSqlHelper == null) {
			sSqlHelper = new SQLiteHelper(sInstance);
		}
		return sSqlHelper;
	}

	// sign-in

	public static void getSignToken(String account, WUserSigInfo sig) {
		// Records a fresh sign-in: the account and ticket text become uin and skey, haveA1 is set,
		// and both are saved to configuration as user_id and token.
		uin = account;
		skey = new String(WtloginHelper.GetUserSigInfoTicket(sig, 4096)._sig);
		haveA1 = true;
		ConfigManager.getInstance().putStringConfig("token", skey);
		ConfigManager.getInstance().putStringConfig("user_id", account);
	}

	public void onLogin(String uin) {
		// Refreshes info for the account and registers this device for push under the uin.
		info = ConfigManager.getInstance().getWtloginInfo(uin);
		XGPushManager.registerPush(this, uin);
	}

	public boolean logout() {
		String account = ConfigManager.getInstance().getStringConfig("account_name");
		// The result reports only whether the stored login data was cleared; the values below are
		// reset either way.
		boolean cleared = TGTUtils.clearUserLoginData(this, account);
		TGTUtils.clearAccountData();
		haveA1 = false;
		info = new WloginSimpleInfo();
		uin = "";
		skey = "";
		return cleared;
	}

	// network

	public void load(IRequest request, NetHelper.Callback<JSONObject> callback) {
		NetHelper.getInstance(this).load(request, callback);
	}

	public void loadString(IRequest request, NetHelper.Callback<String> callback) {
		NetHelper.getInstance(this).loadString(request, callback);
	}

	public void load(String tag, Request<?> request) {
		NetHelper.getInstance(this).load(tag, request);
	}

	/** Fetches an image into the cache; the callback says whether it came. */
	public void load(String url, NetHelper.Callback<Boolean> callback) {
		NetHelper.getInstance(this).load(url, callback);
	}

	public void load(ImageView view, String url) {
		// Passes mho_default for both drawable arguments of the image load.
		NetHelper.getInstance(this).load(view, url, R.drawable.mho_default, R.drawable.mho_default);
	}

	public void loadWithoutTransition(ImageView view, String url) {
		NetHelper.getInstance(this).loadWithoutTransition(view, url, R.drawable.mho_default, R.drawable.mho_default);
	}

	public void cancelRequest(Object tag) {
		NetHelper.getInstance(this).cancelRequest(tag);
	}

	// response cache

	public void saveNetResponse(String url, Object json) {
		// Stores the text of json under url, so any object passes through String.valueOf and a
		// later save replaces the earlier one. commit writes synchronously.
		getSharedPreferences(NET_CACHE_FILE, MODE_PRIVATE).edit().putString(url, String.valueOf(json)).commit();
	}

	/** The saved response of the url, or null. */
	public String readNetResponse(String url) {
		return getSharedPreferences(NET_CACHE_FILE, MODE_PRIVATE).getString(url, null);
	}

	// preferences

	private SharedPreferences prefs() {
		return getSharedPreferences(PREF_FILE, MODE_PRIVATE);
	}

	/** Stores a Boolean, Long, Integer or String (anything else as its text). */
	public void savePreference(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		// The stored type decides how the value must be read back. A Float 1.5f falls to the last
		// branch and is stored as the string "1.5".
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/** The stored value as it was saved, or null. */
	public Object readPreference(String key) {
		// Read from getAll's map, so the value comes back in its saved type, and a missing key
		// gives null.
		return prefs().getAll().get(key);
	}

	public boolean readBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	// push switches

	public boolean readXgActionEnable() {
		// Both push switches are on until the user turns one off.
		return readBoolean(KEY_XG_ACTION, true);
	}

	public boolean readXgNewsEnable() {
		return readBoolean(KEY_XG_NEWS, true);
	}

	public void setupXgActionTag(boolean enable) {
		// The choice is saved before the tag changes, so the stored switch reflects the last
		// request even if the tag call fails.
		savePreference(KEY_XG_ACTION, enable);
		setupXgTag(XG_TAG_ACTION, enable);
	}

	public void setupXgNewsTag(boolean enable) {
		savePreference(KEY_XG_NEWS, enable);
		setupXgTag(XG_TAG_NEWS, enable);
	}

	private void setupXgTag(String tag, boolean enable) {
		if (enable) {
			XGPushManager.setTag(this, tag);
		} else {
			XGPushManager.deleteTag(this, tag);
		}
	}

	public void unregXg() {
		XGPushManager.unregisterPush(this);
	}
}
