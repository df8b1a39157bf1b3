/*
 * Parses a function entry from JSON, using empty text for missing strings and 0 for a missing
 * type, and maps a JSON array into a list of such entries.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameFunction {
    
    public int type;
    public String name;
    public String icon;
    public String param;
    public String param1;
    public String param2;
    
    
    public GameFunction(JSONObject json) {
        if (json != null) {
            this.name = json.optString("name","");
            this.icon = json.optString("icon","");
            this.param = json.optString("param","");
            this.type = json.optInt("type");
            this.param1 = json.optString("param1","");
            this.param2 = json.optString("param2","");
        }
    }

    public static List<GameFunction> getGameFunctionWapper(JSONArray jsonarray){
        // A null or empty array returns null, not an empty list. A non-object element is passed as
        // null and yields an entry with null strings and type 0.
        if(jsonarray==null||jsonarray.toString().equals("[]"))return null;
        List<GameFunction> list = new ArrayList<GameFunction>(jsonarray.length());
        for(int i =0;i<jsonarray.length();i++){
            list.add(new GameFunction(jsonarray.optJSONObject(i)));
        }
        return list;
    }
}
