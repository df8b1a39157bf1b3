/*
 * Reads device and app facts as plain values: telephony and Wi-Fi identifiers, display density and
 * size, model, total internal storage, CPU ABIs, the app's version name and code, and the platform
 * SDK level and release. Each method is static, independent of the others and keeps no state.
 * Several methods append "" to their result, which turns a null into the text "null".
 */
package com.tencent.mhoapp.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

public class DevicesUtility {
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // null + "" gives the string "null", so a missing device id comes back as "null", not as
        // null.
        String mIMEI = tm.getDeviceId();
        return mIMEI + "";
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mMacAddress = info.getMacAddress();
        // Same as getImei: a null MAC address is returned as the text "null".
        return mMacAddress + "";
    }

    public static int getDeviceDpi(Context context) {
        @SuppressWarnings("deprecation")
        int mDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return mDensityDpi;
    }

    public static int[] getDevicePixels(Context context) {
        int mDevicePixels[] = new int[2];
        @SuppressWarnings("deprecation")
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Index 0 holds the width and index 1 the height, both in pixels for the display's current
        // metrics.
        mDevicePixels[0] = dm.widthPixels;
        mDevicePixels[1] = dm.heightPixels;
        return mDevicePixels;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    @SuppressLint("NewApi")
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long mMemorySize;
        // Either way the result is whole megabytes, truncated. On the older path, 2,000,000 blocks
        // of 4096 bytes give 8,192,000,000 / 1024 / 1024 = 7812.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
            mMemorySize = stat.getTotalBytes()/1024/1024;
        } else{
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // The product is computed in long before dividing, so large block counts do not
            // overflow int.
            mMemorySize = totalBlocks * blockSize/1024/1024;
        }
        return mMemorySize;
    }

    public static String getCUP() {
        // Joins the two ABI names with "$", for example "armeabi-v7a$armeabi".
        return android.os.Build.CPU_ABI + "$" + Build.CPU_ABI2;
    }

    public static String getVersion(Context context) {
        // Returns "" if the lookup throws, and "null" if versionName itself is null.
        String mVersion = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            mVersion = info.versionName;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return mVersion + "";
    }

    public static int getVersionCode(Context context) {
        // -1 is returned when the package lookup throws.
        int mVersionCode = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            mVersionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVersionCode;
    }

    public static String getSystemVersionCode() {
        return android.os.Build.VERSION.SDK_INT + "";
    }

    public static String getSystemVersionName() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemName() {
        return "android";
    }

}
