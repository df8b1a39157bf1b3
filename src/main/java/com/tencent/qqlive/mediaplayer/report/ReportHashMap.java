package com.tencent.qqlive.mediaplayer.report;

import java.util.HashMap;

/**
 * The key/values of one report, numbers kept as text.
 */
public class ReportHashMap {
	private final HashMap<String, String> keyValuePairs;

	public ReportHashMap() {
		keyValuePairs = new HashMap<String, String>();
	}

	public ReportHashMap(HashMap<String, String> pairs) {
		keyValuePairs = new HashMap<String, String>(pairs);
	}

	public void put(String key, String value) {
		keyValuePairs.put(key, value);
	}

	public void put(String key, int value) {
		keyValuePairs.put(key, String.valueOf(value));
	}

	public HashMap<String, String> getKeyValuePairs() {
		return keyValuePairs;
	}

	@Override
	public String toString() {
		return keyValuePairs.toString();
	}
}
