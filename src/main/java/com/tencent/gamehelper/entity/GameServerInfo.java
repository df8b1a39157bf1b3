/*
 * Parses a server entry from JSON. One constructor also marks the server selected when its
 * serverId is in a given id array. The static helpers map a JSON array into a list using either
 * constructor.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServerInfo {
    public int serverId;
    public int serverState;
    public String serverName;
    public boolean isSelect;

    public GameServerInfo(JSONObject json) {
        if (json != null) {
            this.serverId = json.optInt("serverId");
            this.serverState = json.optInt("serverStatus");
            this.serverName = json.optString("serverName");
        }
    }

    /**
     * With ids {3, 8}, a server whose serverId is 8 starts out selected. Null ids leave it
     * unselected, and a missing serverId is read as 0.
     */
    public GameServerInfo(JSONObject json, int[] ids) {
        if (json != null) {
            this.serverId = json.optInt("serverId");
            this.serverState = json.optInt("serverStatus");
            this.serverName = json.optString("serverName");
            if (ids != null) {
                for (int id : ids) {
                    if (this.serverId == id) {
                        isSelect = true;
                    }
                }
            }
        }
    }

    /**
     * Only changes this object. GameZoneInfo.selectNum is refreshed only by updateSelectServerNum
     * or getSelectServerIds.
     */
    public void updateSelect(boolean b) {
        isSelect = b;
    }

    public static List<GameServerInfo> getGameServerInfoWarpper(JSONArray jsonarray) {
        // A null or empty array returns null. Each non-object element becomes an entry with id 0
        // and a null name.
        if (jsonarray == null || jsonarray.toString().equals("[]"))
            return null;
        List<GameServerInfo> list = new ArrayList<GameServerInfo>(jsonarray.length());
        for (int i = 0; i < jsonarray.length(); i++) {
            list.add(new GameServerInfo(jsonarray.optJSONObject(i)));
        }
        return list;
    }

    public static List<GameServerInfo> getGameServerInfoWarpper(JSONArray jsonarray, int[] ids) {
        if (jsonarray == null || jsonarray.toString().equals("[]"))
            return null;
        List<GameServerInfo> list = new ArrayList<GameServerInfo>(jsonarray.length());
        for (int i = 0; i < jsonarray.length(); i++) {
            list.add(new GameServerInfo(jsonarray.optJSONObject(i), ids));
        }
        return list;
    }

}
