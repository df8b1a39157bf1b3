/*
 * Copies one crafting record from JSON; a missing area or role becomes -1, a missing item id 0,
 * and missing strings empty.
 */
package com.tencent.mhoapp.gamedata.bean;

import org.json.JSONObject;

public class Smith {
	public int iArea;
	public long iRole;
	public String dtEventTime;
	public int iItemID;
	public String vItemName;

	public Smith(JSONObject smith) {
		try {
			iArea = smith.optInt("iArea", -1);
			iRole = smith.optLong("iRole", -1);
			dtEventTime = smith.optString("dtEventTime", "");
			iItemID = smith.optInt("iItemID");
			vItemName = smith.optString("vItemName", "");
		} catch (Exception e) {

		}
	}
}
