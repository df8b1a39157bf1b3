/*
 * Models a zone parsed from JSON together with its servers, and tracks which servers, or the zone
 * itself, are selected. The id-aware constructor passes the selected ids to each server. If the
 * zone has servers, it counts the selected ones into selectNum. If it has none, it marks the zone
 * selected when zoneId is among the ids. After callers change server flags, getSelectServerIds
 * rebuilds the chosen ids and refreshes selectNum.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameZoneInfo {

    public int zoneId;
    public int zoneState;
    public String zoneName;
    public boolean isSelect;
    public int selectNum;
    public List<GameServerInfo> serverInfos;

    public GameZoneInfo(JSONObject json) {
        if (json != null) {
            this.zoneId = json.optInt("areaId");
            this.zoneState = json.optInt("areaStatus");
            this.zoneName = json.optString("areaName");
            JSONArray jsonArray = json.optJSONArray("servers");
            // Null when "servers" is missing or empty.
            this.serverInfos = GameServerInfo.getGameServerInfoWarpper(jsonArray);
        }
    }

    public GameZoneInfo(JSONObject json, int[] ids) {
        if (json != null) {
            this.zoneId = json.optInt("areaId");
            this.zoneState = json.optInt("areaStatus");
            this.zoneName = json.optString("areaName");
            JSONArray jsonArray = json.optJSONArray("servers");
            this.serverInfos = GameServerInfo.getGameServerInfoWarpper(jsonArray, ids);
            // Take ids {5}: a zone with servers 5 and 6 gets selectNum 1 and isSelect false. A
            // zone with no servers and zoneId 5 gets isSelect true and selectNum 0.
            if (this.serverInfos != null && !this.serverInfos.isEmpty()) {
                updateSelectServerNum();
            } else {
                setSelect(ids);
            }
        }
    }

    public void updateSelectServerNum() {
        // With no servers, selectNum keeps its current value instead of being reset.
        if (serverInfos == null || serverInfos.isEmpty()) {
            return;
        }
        selectNum = 0;
        for (GameServerInfo info : serverInfos) {
            if (info.isSelect) {
                selectNum++;
            }
        }
    }

    private void setSelect(int[] ids) {
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            if (id == this.zoneId) {
                isSelect = true;
            }
        }
    }

    public int[] getSelectServerIds() {
        if (serverInfos == null || serverInfos.isEmpty()) {
            return null;
        }
        // temp is sized for every server, and only the first num slots are copied out. For
        // example, with servers 4, 5 and 6 where 4 and 6 are selected, temp is {4,6,0}, the result
        // is {4,6} and selectNum is 2.
        int[] temp = new int[serverInfos.size()];
        int num = 0;
        for (GameServerInfo info : serverInfos) {
            if (info.isSelect) {
                temp[num] = info.serverId;
                num++;
            }
        }

        // With no selected server this returns null and leaves selectNum unchanged.
        if (num == 0) {
            return null;
        }
        int[] ids = new int[num];

        for (int i = 0; i < num; i++) {
            ids[i] = temp[i];
        }
        selectNum = num;
        return ids;
    }

    public static List<GameZoneInfo> getGameZoneInfoWarpper(JSONArray jsonarray) {
        // A null or empty array gives null. Each element is built without ids, so nothing starts
        // selected.
        if (jsonarray == null || jsonarray.toString().equals("[]"))
            return null;
        List<GameZoneInfo> list = new ArrayList<GameZoneInfo>(jsonarray.length());
        for (int i = 0; i < jsonarray.length(); i++) {
            list.add(new GameZoneInfo(jsonarray.optJSONObject(i)));
        }
        return list;
    }

    public static List<GameZoneInfo> getGameZoneInfoWarpper(JSONArray jsonarray, int[] ids) {
        if (jsonarray == null || jsonarray.toString().equals("[]"))
            return null;
        List<GameZoneInfo> list = new ArrayList<GameZoneInfo>(jsonarray.length());
        for (int i = 0; i < jsonarray.length(); i++) {
            GameZoneInfo info = new GameZoneInfo(jsonarray.optJSONObject(i), ids);
            list.add(info);
        }
        return list;
    }
}
