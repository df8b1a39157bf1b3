package com.tencent.qqlive.mediaplayer.utils;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

/**
 * The name most of the SDK logs under; every call is handed on to LogUtil.
 */
public class Logger {

    public static void log(String origFileName, int origLineNum, int logLevel, String tag, String format, Object... args) {
        LogUtil.printTag(origFileName, origLineNum, logLevel, tag, format, args);
    }

    public static void printLog(String origFileName, int origLineNum, int logLevel, String tag, String format, Object... args) {
        LogUtil.printTag(origFileName, origLineNum, logLevel, tag, format, args);
    }

    public static void printTag(String origFileName, int origLineNum, int logLevel, String tag, String format, Object... args) {
        LogUtil.printTag(origFileName, origLineNum, logLevel, tag, format, args);
    }

    public static void log(String tag, Throwable tr) {
        LogUtil.e(tag, tr);
    }

    public static void logException(String tag, Throwable tr) {
        LogUtil.e(tag, tr);
    }

    public static void printException(String tag, Throwable tr) {
        LogUtil.e(tag, tr);
    }

    public static void setOnLogListener(TVK_SDKMgr.OnLogListener listener) {
        LogUtil.setOnLogLisener(listener);
    }
}
