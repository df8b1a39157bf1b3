/*
 * Holds a guild's details and its member list, built either from separate values or from one JSON
 * object whose guilders array becomes Guild entries. iGuildId also acts as a status: it is -1
 * after the default constructor or a parse failure in the JSON constructor, and 0 when a JSON
 * object lacks iGuildId. Names and notes pass through StringCode.utf8Decode in both building
 * paths.
 */
package com.tencent.mhoapp.gamedata.bean;

import com.tencent.mhoapp.common.converter.StringCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description  角色所在行会信息
 */
public class AvatarGuild {
    /*iGuildId :          行会id
      vGuildName :        行会名字
      iContribution :     贡献值
      iContributionAcc :  累计贡献值
      iLeaderId :         行会长角色id
      vNote :             行会公告
      guilders :          行会成员列表 */

    public long iGuildId = -1;
    public String vGuildName;
    public int iContribution;
    public int iContributionAcc;
    public int iGuilderCount;
    public int iMaxGuilderCount;
    public long iLeaderId;
    public String vNote;
    /**
     * Created at declaration so every constructor can append members without a null check.
     */
    public List<Guild> guilders = new ArrayList<>();

    public AvatarGuild() {
        iGuildId = -1;
    }

    public AvatarGuild(int id, String name, int bution, int butionAcc, int count, int maxCount,
                       int leaderId, String note, JSONArray members) {
        this.iGuildId = id;
        this.vGuildName = StringCode.utf8Decode(name);
        this.iContribution = bution;
        this.iContributionAcc = butionAcc;
        this.iGuilderCount = count;
        this.iMaxGuilderCount = maxCount;
        this.iLeaderId = leaderId;
        this.vNote = StringCode.utf8Decode(note);
        for (int i = 0; i < members.length(); i++) {
            guilders.add(new Guild(members.optJSONObject(i)));
        }
    }

    public AvatarGuild(JSONObject item) {
        try {
            // Defaults to 0 when the key is absent, unlike the -1 set by the default constructor.
            iGuildId = item.optLong("iGuildId", 0);
            vGuildName = item.optString("vGuildName");
            vGuildName = StringCode.utf8Decode(vGuildName);
            iContribution = item.optInt("iContribution");
            iContributionAcc = item.optInt("iContributionAcc");
            iGuilderCount = item.optInt("iGuilderCount");
            iMaxGuilderCount = item.optInt("iMaxGuilderCount");
            iLeaderId = item.optLong("iLeaderId");
            vNote = item.optString("vNote");
            vNote = StringCode.utf8Decode(vNote);
            JSONArray list = item.optJSONArray("guilders");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    guilders.add(new Guild(list.optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            iGuildId = -1;
        }
    }

    /**
     * Non-static inner class, so each member needs an enclosing AvatarGuild instance.
     */
    public class Guild {
        public long iRoleId;
        public int iUin;
        public String vRoleName;
        public int iHrLevel;
        public String vHunterStar;
        public int iContribution;

        public Guild(JSONObject item) {
            // The loop rereads the same keys once for each key in item. An object with no keys
            // therefore leaves every field at its Java default, including iUin at 0 rather than
            // -1.
            for (int i = 0; i < item.length(); i++) {
                try {
                    iRoleId = item.optLong("iRoleId", 0);
                    iUin = item.optInt("iUin", -1);
                    vRoleName = item.optString("vRoleName", "");
                    vRoleName = StringCode.utf8Decode(vRoleName);
                    iHrLevel = item.optInt("iHrLevel", 0);
                    vHunterStar = item.optString("vHunterStar", "");
                    iContribution = item.optInt("iContribution", 0);
                } catch (Exception e) {

                }
            }
        }
    }
}
