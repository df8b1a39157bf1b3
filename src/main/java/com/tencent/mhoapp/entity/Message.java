/*
 * Maps one inbox message JSON object to fields; no try is used because each opt getter returns a
 * default instead of throwing.
 */
package com.tencent.mhoapp.entity;

import org.json.JSONObject;

public class Message {
	public Long id;
	public Long mts;
	public int uin;
	public boolean isRead;
	public String categories;
	public String title;
	public String content;
	public String url;
	public String amsId;
	
	public boolean isChecked = false;
	
	public Message(JSONObject json){
		// optLong gives 0 when absent, so the boxed id and mts hold 0 rather than null after this
		// constructor.
		id = json.optLong("id");
		mts = json.optLong("mts");
		uin = json.optInt("uin");
		// Read only when is_read is exactly 1.
		isRead = json.optInt("is_read") == 1;
		categories = json.optString("categories");
		
		title = json.optString("title");
		content = json.optString("content");
		url = json.optString("url");
		amsId = json.optString("amsid");
	}
}
