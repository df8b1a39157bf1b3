/*
 * Stand-in for the crash reporting SDK's CrashReport. The report server cannot be had: crashes
 * are left to the platform and nothing is reported.
 */
package com.tencent.feedback.eup;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, boolean isUploadProcess) {
    }

    public static void initNativeCrashReport(Context context, String tombDirectoryPath, boolean debug) {
    }
}
