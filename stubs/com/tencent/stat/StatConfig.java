/*
 * Stand-in for the MTA analytics SDK's StatConfig. The crash and exception switches do nothing;
 * the install channel is read, as the SDK reads it, from the manifest's "InstallChannel"
 * meta-data ("" when it has none).
 */
package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class StatConfig {

    public static void initNativeCrashReport(Context context, String tombDirectoryPath) {
    }

    public static void setAutoExceptionCaught(boolean autoExceptionCaught) {
    }

    public static String getInstallChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value may be a number in the manifest, so it is read whatever its type.
            Object channel = info.metaData == null ? null : info.metaData.get("InstallChannel");
            if (channel != null) {
                return String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always known
        }
        return "";
    }
}
