package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the player reports and asks with about the app, the device and its network.
 */
public class VcSystemInfo {
	static final String GUID_PREFS = "tvk_player_guid";
	static final String GUID_KEY = "guid";

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null && info.versionName != null ? info.versionName : "";
	}

	public static long getAppInstallTime(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.firstInstallTime : 0;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	// the app names no market (distribution channel) id
	public static int getMarketId(Context context) {
		return 0;
	}

	public static String getDeviceID(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id != null ? id : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceIMEI(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei != null ? imei : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceIMSI(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi != null ? imsi : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceMacAddr(Context context) {
		try {
			WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			return info != null && info.getMacAddress() != null ? info.getMacAddress() : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The guid the player was given before (DeviceUtils.saveGuid), "" if none.
	 */
	public static String getGuidFromStorage(Context context) {
		return context.getSharedPreferences(GUID_PREFS, Context.MODE_PRIVATE).getString(GUID_KEY, "");
	}

	public static int getMCC(Context context) {
		return operatorPart(context, 0, 3);
	}

	public static int getMNC(Context context) {
		return operatorPart(context, 3, -1);
	}

	private static int operatorPart(Context context, int start, int end) {
		try {
			String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
			return Integer.parseInt(end < 0 ? op.substring(start) : op.substring(start, end));
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		try {
			return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = context == null ? null : getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 0 none, 1 Wi-Fi, 2 mobile 2G, 3 other mobile.
	 */
	public static int getNetWorkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return getNetworkClass(context) == 2 ? 2 : 3;
	}

	/**
	 * 2 for a 2G, 3 for a 3G mobile network, 4 for a wired one, 0 otherwise.
	 */
	public static int getNetworkClass(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return 4;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 0;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		default:
			return 3;
		}
	}

	/**
	 * Wi-Fi signal level from 0 to 4.
	 */
	public static int getWifiNetStrength(Context context) {
		try {
			WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			return WifiManager.calculateSignalLevel(info.getRssi(), 5);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * Current frequency of the first core in kHz, 0 if it cannot be read.
	 */
	public static long getCurrentCpuFreq() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
			try {
				return Long.parseLong(reader.readLine().trim());
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	@SuppressWarnings("deprecation")
	public static String getCpuArchitecture() {
		return Build.CPU_ABI;
	}

	/**
	 * The device level the server's player config gives (vod_device_level).
	 */
	public static int getPlayerLevel() {
		return MediaPlayerConfig.PlayerConfig.vodDeviceLevel;
	}
}
