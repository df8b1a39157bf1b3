/*
 * Holds one entry of a discovery footer, built either locally from a title and icon or from a
 * server JSON module. The status here is kept as a string.
 */
package com.tencent.mhoapp.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundFooterItem {
	public static final int STATUS_NORMAL = 0x0;
	public static final int STATUS_HOT = 0x1;
	public static final int STATUS_NEW = 0x2;
	public static final int TYPE_REMOTE = 0x0;
	public static final int TYPE_LOCAL = 0x1;
	public String url;
	public int id;
	public boolean needLogin;
	public String icon;
	public String title;
	public String status;
	public int version;
	public int type;

	/**
	 * type is first set to TYPE_REMOTE, then overwritten with 1, the value of TYPE_LOCAL, so a
	 * locally built item ends as local.
	 */
	public FoundFooterItem(String title, String icon) {
		this.type = TYPE_REMOTE;
		this.url = "a";
		this.id = 1;
		this.needLogin = false;
		this.icon = icon;
		this.title = title;
		this.type = 1;
		this.status = "";
		this.version = 0;
	}

	public FoundFooterItem(JSONObject json) {
		this.type = TYPE_REMOTE;
		// getString, getInt and getBoolean throw on a missing or mistyped key and the catch stops
		// the fill: if module_id is absent, url is set but id, needLogin, icon, title, status and
		// version keep their defaults.
		try {
			this.url = json.getString("url");
			this.id = json.getInt("module_id");
			this.needLogin = json.getBoolean("need_login");
			this.icon = json.getString("icon_img");
			this.title = json.getString("module_name");
			// A missing status becomes an empty string.
			this.status = json.optString("status", "");
			this.version = json.optInt("version", 0);
		} catch (JSONException e) {
		}
	}
}
