/*
 * Copies a video record's JSON keys one to one into same-named fields with opt getters, so missing
 * keys become 0 or empty strings instead of stopping the fill.
 */
package com.tencent.mhoapp.entity;

import org.json.JSONObject;

public class Video {
	public int iVideoId;
	public int iType;
	public int iSubType;
	public int iAuthor;
	public String sAuthor;
	public int iFrom;
	public String sDesc;
	public String sUrl;
	public String sIMG;
	public String iTime;
	public String iTotalPlay;
	public int iComment;
	public int iMark;
	public String sExt1;
	public String sExt2;
	public String sExt3;
	public String sIdxTime;
	public String sCreated;
	public int iBiz;
	public String sTitle;
	public Video(JSONObject json) {
		try{
			iVideoId = json.optInt("iVideoId");
			iType = json.optInt("iType");
			iSubType = json.optInt("iSubType");
			iAuthor = json.optInt("iAuthor");
			sAuthor = json.optString("sAuthor");
			iFrom = json.optInt("iFrom");
			sTitle = json.optString("sTitle");
			sDesc = json.optString("sDesc");
			sUrl = json.optString("sUrl");
			sIMG = json.optString("sIMG");
			// iTime and iTotalPlay are kept as strings, so they must be parsed before any
			// arithmetic.
			iTime = json.optString("iTime");
			iTotalPlay = json.optString("iTotalPlay");
			iComment = json.optInt("iComment");
			iMark = json.optInt("iMark");
			sExt1 = json.optString("sExt1");
			sExt2 = json.optString("sExt2");
			sExt3 = json.optString("sExt3");
			sIdxTime = json.optString("sIdxTime");
			sCreated = json.optString("sCreated");
			iBiz = json.optInt("iBiz");
		}catch(Exception e){
			
		}
	}
	
}
