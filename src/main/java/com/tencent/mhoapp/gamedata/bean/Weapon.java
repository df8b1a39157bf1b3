/*
 * Copies one weapon usage entry (type id, count, name) from JSON, using 0 or an empty string for
 * missing keys.
 */
package com.tencent.mhoapp.gamedata.bean;

import org.json.JSONObject;

public class Weapon {
	public int iTypeId;
	public int iCount;
	public String vName;

	public Weapon(JSONObject weapon) {
		try {
			iTypeId = weapon.optInt("iTypeId");
			iCount = weapon.optInt("iCount");
			vName = weapon.optString("vName");
		} catch (Exception e) {
		}
	}
}
