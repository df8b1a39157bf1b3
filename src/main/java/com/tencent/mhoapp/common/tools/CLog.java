/*
 * Logging facade with level constants and verbose, debug, info, warn and error methods, each
 * taking a tag, a message and optionally a Throwable. Every method body is empty, so calls have no
 * effect whatever LOG_LEVEL holds.
 */
package com.tencent.mhoapp.common.tools;

public class CLog {
    static final String TAG = "common";
    
    /**
     * Levels rise in steps of 10, from NONE at 0 to ERROR at 50.
     */
    public static final int NONE = 0;
    public static final int VERBOSE = 10;
    public static final int DEBUG = 20;
    public static final int INFO = 30;
    public static final int WARN = 40;
    public static final int ERROR = 50;
	public static final int LOG_LEVEL = ERROR;

	public static void v(String TAG2, String log) {
	}

	public static void v(String TAG2, String log, Throwable inError) {
	}

	public static void d(String TAG2, String log) {
	}

	public static void d(String TAG2, String log, Throwable inError) {
	}

	public static void i(String TAG2, String log) {
	}

	public static void i(String TAG2, String log, Throwable inError) {
	}

	public static void w(String TAG2, String log) {
	}
	
	public static void w(String TAG2, String log, Throwable inError) {
	}

	public static void e(String TAG2, String log) {
	}

	public static void e(String TAG2, String log, Throwable inError) {
	}
}
