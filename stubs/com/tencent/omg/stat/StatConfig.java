// Stand-in for the analytics SDK's settings: kept, nothing is sent anyway.
package com.tencent.omg.stat;

public class StatConfig {
	static String installChannel;
	static int maxStoreEventCount;
	static int maxSendRetryCount;
	static boolean debugEnable;
	static boolean autoExceptionCaught;
	static StatReportStrategy sendStrategy;

	public static void setInstallChannel(String channel) {
		installChannel = channel;
	}

	public static void setMaxStoreEventCount(int count) {
		maxStoreEventCount = count;
	}

	public static void setMaxSendRetryCount(int count) {
		maxSendRetryCount = count;
	}

	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}

	public static void setAutoExceptionCaught(boolean caught) {
		autoExceptionCaught = caught;
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
		sendStrategy = strategy;
	}
}
