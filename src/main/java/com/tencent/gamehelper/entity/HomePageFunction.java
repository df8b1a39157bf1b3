/*
 * Parses a home-page button from a JSON string. Missing id, type and style become -1, and missing
 * name, icon and uri become empty text.
 */
package com.tencent.gamehelper.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageFunction {
    
    public int buttonId;    //按钮ID
    public String name;     //按钮名称
    public String icon;     //按钮图标(Url)
    public int type;    //按钮类型
    public int style;   //按钮样式
    public String uri;  //跳转链接
    //按钮附加参数，解析失败时为空对象
    public JSONObject param;
    public JSONArray children;
    public String subCategory;	//图集分类ID
	public int eventId;
	public int modId;
    
    public HomePageFunction(String jsonStr){
        try {
			JSONObject jobj = new JSONObject(jsonStr);
			buttonId = jobj.optInt("buttonId",-1);
			name = jobj.optString("name","");
			icon = jobj.optString("icon","");
			type = jobj.optInt("type",-1);
			style = jobj.optInt("style",-1);
			uri = jobj.optString("uri","");
			// The param value is a string holding JSON. If it is missing or does not parse as an
			// object, param falls back to an empty JSONObject.
			String paramStr = jobj.optString("param");
			try {
				param = new JSONObject(paramStr);	
			} catch (Exception e2) {
			}
			if(param == null){
				param = new JSONObject();
			}
			children = jobj.optJSONArray("children");
			subCategory = jobj.optString("subCategory");
			eventId = jobj.optInt("eventId");
			modId = jobj.optInt("modId");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
