/*
 * Holds one billboard entry, either built from a JSON object with default-returning opt getters or
 * as a stub carrying only an image address. Missing keys leave empty strings and zeros instead of
 * failing.
 */
package com.tencent.mhoapp.entity;

import org.json.JSONObject;

public class Billbord {
	public String target;
	public int weight;
	public String title;
	public long mts;
	public String image;
	public int commentType;
	public String target_type;
	public String summary;
	public String bb_id;
	public float eff;
	public String categories;
	public String exp;
	public int id;
	public boolean need_login;
	public Billbord(JSONObject json){
		try{
			target=json.optString("target");
			weight=json.optInt("weight");
			title=json.optString("title");
			mts=json.optLong("mts");
			image=json.optString("image");
			// The comment type arrives under the key iCmtType.
			commentType=json.optInt("iCmtType");
			target_type=json.optString("target_type");
			summary=json.optString("summary");
			bb_id=json.optString("bb_id");
			categories=json.optString("categories");
			exp=json.optString("exp");
			id=json.optInt("id");
			// optDouble gives NaN for a missing "eff", so eff becomes Float.NaN, not zero.
			eff=(float)json.optDouble("eff");
			int needLogin = json.optInt("need_login",0);
			// Only the value 1 means login is needed; a missing key defaults to 0 and gives false,
			// and 2 also gives false.
			need_login=needLogin==1?true:false;
		}catch(Exception e){
			
		}
	}
	/**
	 * Every field except image keeps its Java default: null strings, zero numbers, false.
	 */
	public Billbord(String image){
		this.image=image;
	}
}
