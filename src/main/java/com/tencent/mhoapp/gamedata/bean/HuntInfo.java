/*
 * Copies one hunt record from JSON into public fields; missing keys become 0 or empty strings,
 * since optInt, optLong and optString fall back to those.
 */
package com.tencent.mhoapp.gamedata.bean;

import org.json.JSONObject;

public class HuntInfo {
	public int iArea;
	public long iRole;
	public String dtEventTime;
	public String vInstanceName;
	public int iFinish;
	public int iCatCarCount;

	public HuntInfo(JSONObject hunt) {
		try {
			iArea = hunt.optInt("iArea");
			iRole = hunt.optLong("iRole");
			dtEventTime = hunt.optString("dtEventTime");
			vInstanceName = hunt.optString("vInstanceName");
			iFinish = hunt.optInt("iFinish", 0);
			iCatCarCount = hunt.optInt("iCatCarCount");
		} catch (Exception e) {
		}
	}
}
