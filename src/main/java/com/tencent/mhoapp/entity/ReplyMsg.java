/*
 * Parses one reply notification: its own ids, times and counts, the replier from userinfo, and the
 * replied-to comment from parentinfo with its own nested userinfo.
 */
package com.tencent.mhoapp.entity;

import org.json.JSONObject;

public class ReplyMsg {
	public static final int TIPS_TYPE_REPLY = 3;
	public static final int TIPS_TYPE_VOTE = 4;
	public static final int TIPS_TYPE_REPORT = 5;

	public boolean isChecked = false;

	public long targetId;
	public long id;
	public long parent;
	public long time;
	public int tipsType;
	public String content;
	public int up;
	public int rep;
	public int type;

	public long userid;
	public String nick;
	public String head;
	public int gender;

	public String parentContent;
	public long parentUserId;
	public String parentNickname;

	public ReplyMsg(JSONObject json) {
		// One try covers everything, so the first failure leaves later fields at defaults: a
		// missing targetid, id or time gives "" and parseLong throws, a missing userinfo or
		// parentinfo throws NullPointerException, and a missing head makes getString throw.
		try {
			targetId = Long.parseLong(json.optString("targetid"));
			id = Long.parseLong(json.optString("id"));
			// parent defaults to "0", so a reply without a parent parses to 0 rather than failing.
			parent = Long.parseLong(json.optString("parent", "0"));
			time = Long.parseLong(json.optString("time"));
			tipsType = json.optInt("tipstype");
			content = json.optString("content");
			up = json.optInt("up");
			// optInt gives 0 when "repnum" is missing, like the other opt calls.
			rep = json.optInt("repnum");
			type = json.optInt("type");

			JSONObject userinfo;
			userinfo = json.optJSONObject("userinfo");
			userid = Long.parseLong(userinfo.optString("userid"));
			nick = userinfo.optString("nick");
			head = userinfo.getString("head");
			gender = userinfo.optInt("gender");

			JSONObject parentinfo = json.optJSONObject("parentinfo");
			parentContent = parentinfo.optString("content");
			parentUserId = Long.parseLong(parentinfo.optString("userid"));
			// The userinfo variable is reused for the parent's nested object once the replier
			// fields are done.
			userinfo = parentinfo.optJSONObject("userinfo");
			parentNickname = userinfo.optString("nick");
		} catch (Exception e) {

		}
	}
}
