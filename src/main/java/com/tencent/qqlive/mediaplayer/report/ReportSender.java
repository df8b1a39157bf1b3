package com.tencent.qqlive.mediaplayer.report;

import com.tencent.omg.stat.StatServiceImpl;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;

import java.util.Properties;

/**
 * Sends one custom event with its key/values to the analytics service.
 */
public class ReportSender {

	public static void report(String event, String... keyValues) {
		Properties properties = new Properties();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			if (keyValues[i] != null && keyValues[i + 1] != null) {
				properties.put(keyValues[i], keyValues[i + 1]);
			}
		}
		StatServiceImpl.trackCustomKVEvent(TencentVideo.getContext(), event, properties, MtaOptions.MTASPECIFYINFO);
	}
}
