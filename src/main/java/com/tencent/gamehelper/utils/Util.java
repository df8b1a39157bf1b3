/*
 * Small helpers: null-or-empty checks for strings and byte arrays, and package-manager queries
 * through the app context for whether one package is installed and which packages are.
 */
package com.tencent.gamehelper.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.tools.CLog;

import java.util.ArrayList;
import java.util.List;

public final class Util {

    private static final String TAG = "Util";

    public static boolean isNullOrNil(String object) {
        return (object == null || object.length() <= 0);
    }

    public static boolean isNullOrNil(byte[] object) {
        return (object == null || object.length <= 0);
    }

    public static boolean isAppIntalled(String packageName) {
		boolean isInternalled = false;
		// A null or empty name returns false without a query; NameNotFoundException means the
		// package is not installed and also yields false.
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager pm = Mho.getAppContext().getPackageManager();
				pm.getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
				isInternalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return isInternalled;
    }

    public static List<String> getInstalledApp() {
        List<String> appsList = new ArrayList<String>();
        // Flags 0 asks for plain package info; each package name is logged as well as collected.
        List<PackageInfo> packageInfos = Mho.getAppContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo pkgInfo : packageInfos) {
            appsList.add(pkgInfo.packageName);
            CLog.i(TAG, pkgInfo.packageName);
        }
        return appsList;
    }
}
