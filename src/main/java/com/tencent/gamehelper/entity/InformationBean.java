/*
 * A serializable news item built from the prefixed keys of a JSON object. The object must be
 * non-null, since every field is read from it without a check.
 */
package com.tencent.gamehelper.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class InformationBean implements Serializable {
    private static final long serialVersionUID = 7966531386723239037L;
    public int id;
    public String title;
    public String releaseTime;
    public String subTitle;
    public int commentNum;
    public String redirectAddr;
    public boolean isRedirect;
    public String icon;
    public String targetId;
    
    public InformationBean(JSONObject json){
        this.id = json.optInt("iInfoId",-1);
        this.title = json.optString("sTitle","");
        this.releaseTime = json.optString("dtReleaseTime","");
        this.subTitle = json.optString("sSubContent","");
        this.redirectAddr = json.optString("sRedirectAddress","");
        String sIsRedirect = json.optString("sIsRedirect",""); 
        // True only for the exact string "1". "0", "true" or a missing key give false.
        this.isRedirect = "1".equals(sIsRedirect)?true:false;
        this.icon = json.optString("sImageAbbrAddrMiddle","");
        // Has no explicit fallback, so a missing key gives empty text through optString.
        this.targetId = json.optString("iCmtAticleId");
    }
}
