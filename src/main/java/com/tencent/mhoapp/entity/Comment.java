/*
 * Builds one user comment from a JSON reply, taking author details from a nested userinfo object
 * and ids, times and vote count from the top level.
 */
package com.tencent.mhoapp.entity;

import org.json.JSONObject;

public class Comment {
	public String avatar;
	public String nickname;
	public int gender;
	public int level;
	public long userId;
	public String timestamp;
	public long time;

	public int up;

	public long commentId;
	public String content;
	public long parentId;
	public long rootId;
	public boolean hadVote = false;

	public Comment(JSONObject json) {
		// All steps share one try: a missing userinfo throws NullPointerException, and a
		// non-numeric time, id, parent or rootid throws NumberFormatException, leaving every later
		// field at its default.
		try {
			JSONObject userinfo = json.optJSONObject("userinfo");
			avatar = userinfo.optString("head");
			nickname = userinfo.optString("nick");
			gender = userinfo.optInt("gender");
			level = userinfo.optInt("hwlevel");

			userId = json.optLong("userid");
			timestamp = json.optString("timeDifference");

			// optString returns "" for a missing key and parsing "" fails, so "time" must be
			// present.
			time = Long.parseLong(json.optString("time"));

			up = json.optInt("up");

			commentId = Long.parseLong(json.optString("id"));
			content = json.optString("content");

			parentId = Long.parseLong(json.optString("parent"));
			rootId = Long.parseLong(json.optString("rootid"));
		} catch (Exception e) {

		}
	}

	/**
	 * Gender 1 counts as male; any other value, including the default 0, gives false.
	 */
	public boolean isMan() {
		return gender == 1;
	}
}
