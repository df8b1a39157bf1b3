package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts the decoder strategy looks at.
 */
public class DeviceUtils {

	public static int getBuildApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	@SuppressWarnings("deprecation")
	public static int getOsApiLevel() {
		try {
			return Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			return Build.VERSION.SDK_INT;
		}
	}

	/**
	 * The "Hardware" line of /proc/cpuinfo, "" if there is none.
	 */
	public static String getCpuHardware() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("Hardware")) {
						return line.substring(line.indexOf(':') + 1).trim();
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			Logger.log("DeviceUtils.java", 0, 20, "MediaPlayerMgr", "getCpuHardware: " + e.toString());
		}
		return "";
	}

	// option flags handed to the native decoder: none
	public static int getDecoderFlag() {
		return 0;
	}

	public static int getDecoderModeOption() {
		return 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		return VcSystemInfo.isNetworkAvailable(context);
	}

	/**
	 * Keeps the guid the server gave, for the next start (VcSystemInfo.getGuidFromStorage).
	 */
	public static void saveGuid(Context context, String guid) {
		if (context != null) {
			context.getSharedPreferences(VcSystemInfo.GUID_PREFS, Context.MODE_PRIVATE).edit()
					.putString(VcSystemInfo.GUID_KEY, guid).commit();
		}
	}
}
