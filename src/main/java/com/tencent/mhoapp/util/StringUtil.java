/*
 * Joins JSON array items into one HTML string, e.g. ["a","b"] gives a<br>b and an empty array
 * gives an empty string.
 */
package com.tencent.mhoapp.util;

import org.json.JSONArray;

public class StringUtil {

	/**
	 * The items as text, one per line in HTML (joined with "<br>").
	 */
	public static String join(JSONArray array) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length(); i++) {
			if (i > 0) {
				sb.append("<br>");
			}
			sb.append(array.optString(i));
		}
		return sb.toString();
	}
}
