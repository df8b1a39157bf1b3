package com.tencent.qqlive.mediaplayer.report;

/**
 * Reports how long the player's requests took and how they failed.
 */
public class Statistic {
	private static Statistic instance = null;

	public static synchronized Statistic getInstance() {
		if (instance == null) {
			instance = new Statistic();
		}
		return instance;
	}

	public void reportDuration(int cgi, int connectSeconds, int readSeconds, int retryTimes, String domainUrl) {
		ReportSender.report("boss_cmd_cgi_duration", "cgi", String.valueOf(cgi), "connect", String.valueOf(connectSeconds),
				"read", String.valueOf(readSeconds), "retry", String.valueOf(retryTimes), "url", domainUrl);
	}

	public void reportException(int cgi, int errCode, String domainUrl, String message, int lastFlag) {
		ReportSender.report("boss_cmd_cgi_error", "cgi", String.valueOf(cgi), "errcode", String.valueOf(errCode),
				"url", domainUrl, "msg", message, "last", String.valueOf(lastFlag));
	}
}
