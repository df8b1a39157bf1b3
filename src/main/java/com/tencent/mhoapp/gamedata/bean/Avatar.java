/*
 * Holds one game role's name, levels and last-login time, filled either directly or from a JSON
 * object. An iLevel of -1 marks an empty or unparsed avatar.
 */
package com.tencent.mhoapp.gamedata.bean;

import com.tencent.mhoapp.common.converter.StringCode;

import org.json.JSONObject;

public class Avatar {
        /*vRole :        用户name
        iLevel :         角色等级
        iHrLevel :       猎人等级
        dtLastLogin :    上次登陆时间 */

    public String vRole;
    public int iLevel;
    public int iHrLevel;
    public long dtLastLogin;

    public Avatar(String name, int level, int hrLevel, long lastLogin) {
        this.vRole = name;
        this.iLevel = level;
        this.iHrLevel = hrLevel;
        this.dtLastLogin = lastLogin;
    }

    public Avatar() {
        iLevel = -1;
    }

    public Avatar(JSONObject item) {
        try {
            vRole = item.optString("vRole");
            // Concatenating with an empty string keeps vRole non-null; a null result from decoding
            // becomes the text "null".
            vRole = "" + StringCode.utf8Decode(vRole);
            iLevel = item.optInt("iLevel");
            iHrLevel = item.optInt("iHrLevel");
            dtLastLogin = item.optInt("dtLastLogin");
        } catch (Exception e) {
            iLevel = -1;
        }
    }
}
