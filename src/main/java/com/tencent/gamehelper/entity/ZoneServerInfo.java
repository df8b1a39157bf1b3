/*
 * Parses an entry pairing a zone with a server from JSON, using -1 for any missing id or status.
 * It also maps JSON arrays into lists of these entries.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneServerInfo {

    public int zoneId;
    public int zoneStatus;
    public int serverId;
    public int serverStatus;
    public String zoneName;
    public String serverName;

    public ZoneServerInfo(JSONObject json) {
        if (json != null) {
            this.zoneId = json.optInt("areaId", -1);
            this.zoneStatus = json.optInt("areaStatus", -1);
            this.serverId = json.optInt("serverId", -1);
            this.serverStatus = json.optInt("serverStatus", -1);
            this.zoneName = json.optString("areaName");
            this.serverName = json.optString("serverName");
        }
    }

    public static List<ZoneServerInfo> getZoneServerInfoWarpper(JSONArray array) {
        if (array == null || array.toString().equals("[]"))
            return null;
        List<ZoneServerInfo> list = new ArrayList<ZoneServerInfo>(array.length());
        for (int i = 0; i < array.length(); i++) {
            ZoneServerInfo info = new ZoneServerInfo(array.optJSONObject(i));
            list.add(info);
        }

        return list;
    }
    
    /**
     * Also fills the caller's ids array in step with the list. Each slot takes the serverId, or
     * the zoneId when serverId is -1; an entry with areaId 2 and no serverId writes 2. ids must be
     * non-null and hold at least array.length slots, or the loop throws.
     */
    public static List<ZoneServerInfo> getZoneServerInfoWarpper(JSONArray array ,int[] ids) {
        if (array == null || array.toString().equals("[]"))
            return null;
        List<ZoneServerInfo> list = new ArrayList<ZoneServerInfo>(array.length());
        if(ids==null||ids.length!=array.length()){
            new Throwable("ids为null或者长度与array的长度不一致");
        }
        for (int i = 0; i < array.length(); i++) {
            ZoneServerInfo info = new ZoneServerInfo(array.optJSONObject(i));
            if (info.serverId == -1) {
                ids[i] = info.zoneId;
            } else {
                ids[i] = info.serverId;
            }
            list.add(info);
        }

        return list;
    }

}
