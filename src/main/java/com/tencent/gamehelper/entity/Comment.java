/*
 * Holds one news comment or reply parsed from a JSON object. A null object leaves every field at
 * its default.
 */
package com.tencent.gamehelper.entity;

import org.json.JSONObject;

/**
 * 资讯评论、回复Model
 * 
 */
public class Comment {

    public String id;
    public String content;
    public long commentTime;
    public int goodAmount;
    public String userIcon;
    public String userName;
    public String targetid;
    public boolean isGood;

    public Comment(JSONObject json) {
        if (json != null) {
            this.id = json.optString("id");
            this.content = json.optString("content");
            // Scaled by 1000, so a time of 1500 becomes 1500000.
            this.commentTime = json.optLong("time")*1000;
            this.goodAmount = json.optInt("up");
            this.targetid = json.optString("targetid");
            this.isGood = json.optBoolean("isgood");
            JSONObject userinfo = json.optJSONObject("userinfo");
            // Icon and name stay null when userinfo is absent. The other string fields fall back
            // to empty text through optString.
            if (userinfo != null) {
                this.userIcon = userinfo.optString("head");
                this.userName = userinfo.optString("nick");
            }
        }
    }
}
