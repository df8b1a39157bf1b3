/*
 * Holds a user's account number, area and role fields, copies them from separate values or from
 * another UserInfo, and turns them into a JSON object or string with one key per field.
 */
package com.tencent.mhoapp.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息保存
 */
public class UserInfo {
    public long uin; // 用户账号ID
    public String area;
    public String areaName;
    public String roleId; // 角色ID
    public String roleName; // 角色名
    public String avatar; // 头像str
    
    /**
     * Fields start as 0 and empty strings rather than null, so a default instance has a value for
     * each text key.
     */
    public UserInfo() {
        uin = 0;
        avatar = "";
        roleName = "";
        areaName = "";
        roleId = "";
        area = "";
    }
    
    public UserInfo(long uin, String area, String areaName, String roleId,
            String roleName, String avatar) {
        set(uin, area, areaName, roleId, roleName, avatar);
    }
    
    public UserInfo(UserInfo src) {
        set(src);
    }
    
    public void set(long uin, String area, String areaName, String roleId,
            String roleName, String avatar) {
        this.uin = uin;
        this.area = area;
        this.areaName = areaName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.avatar = avatar;
    }

    /**
     * Copies each field from src; a null src throws NullPointerException.
     */
    public void set(UserInfo src) {
        this.uin = src.uin;
        this.area = src.area;
        this.areaName = src.areaName;
        this.roleId = src.roleId;
        this.roleName = src.roleName;
        this.avatar = src.avatar;
    }

    /**
     * Builds a new object on every call; if a put throws, the exception is printed and the keys
     * added so far are returned.
     */
    public JSONObject toJsonObject() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("uin", uin);
            jObj.put("area", area);
            jObj.put("areaName", areaName);
            jObj.put("roleId", roleId);
            jObj.put("roleName", roleName);
            jObj.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }
    
    /**
     * Goes through toJsonObject, so each call rebuilds the JSON object.
     */
    public String toJsonString() {
        return toJsonObject().toString();
    }
    
}
