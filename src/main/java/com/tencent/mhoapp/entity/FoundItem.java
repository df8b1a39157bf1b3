/*
 * Holds one discovery entry, built either locally from a title and icon or from a server JSON
 * module, with an integer status meant for the STATUS_ constants.
 */
package com.tencent.mhoapp.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundItem {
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
	public int status;
	public int version;
	public int type;

	public FoundItem(String title, String icon) {
		this.type = TYPE_REMOTE;
		this.url = "a";
		this.id = 1;
		this.needLogin = false;
		this.icon = icon;
		this.title = title;
		// The final assignment leaves type at 1, which equals TYPE_LOCAL.
		this.type = 1;
		this.status = 0;
		this.version = 0;
	}

	public FoundItem(JSONObject json) {
		this.type = TYPE_REMOTE;
		// The strict getters throw on a missing or mistyped key, and everything after that key
		// keeps its default.
		try {
			this.url = json.getString("url");
			this.id = json.getInt("module_id");
			this.needLogin = json.getBoolean("need_login");
			this.icon = json.getString("icon_img");
			this.title = json.getString("module_name");
			// A missing status becomes 0, which equals STATUS_NORMAL.
			this.status = json.optInt("status", 0);
			this.version = json.optInt("version", 0);
		} catch (JSONException e) {
		}
	}
}
