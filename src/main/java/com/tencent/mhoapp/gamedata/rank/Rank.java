/*
 * Parses a ranking response's data object into a list of rows. The constructor reads roleInfo,
 * then walks resultArray and builds one Item per element. Any exception ends parsing and leaves
 * list holding only the rows added before it. Item holds one row's fields, and its no-argument
 * constructor gives zeroed defaults with a placeholder name.
 */
package com.tencent.mhoapp.gamedata.rank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rank {

    /**
     * Ranking type codes: RankActivity uses them as keys for its per-type page and row maps, and
     * RankModel sends them as the RankId query value.
     */
    public static final int RANK_DATA_BAI_JIN = 0x11;
    public static final int RANK_DATA_MAO_CHE = 0x6;
    public static final int RANK_DATA_LIE_TUAN = 0x3;

    public List<Item> list=new ArrayList<>();

    public Rank(JSONObject jData) {
        try {
            JSONObject roleInfo=jData.optJSONObject("roleInfo");
            int iArea=roleInfo.optInt("iArea");
            // parseLong throws on a non-numeric iRole; the catch below absorbs that before any row
            // is read, so list stays empty.
            long iRole= Long.parseLong(roleInfo.optString("iRole"));
            JSONArray array=jData.optJSONArray("resultArray");
            for (int i=0;i<array.length();i++){
                Item item=new Item(array.optJSONObject(i),iArea,iRole);
                list.add(item);
            }
        }catch (Exception e){

        }
    }

    static class Item {
        int iUin;
        int area;
        String vRoleName;
        int RankId;
        int iTopIdx;
        int hrlevel;
        long hrpoint;

        public Item(JSONObject item, int iArea, long iRole)  {
            this.iUin = item.optInt("iUin");
            item.optInt("area");
            this.vRoleName = item.optString("vRoleName");
            this.RankId = item.optInt("RankId");
            this.iTopIdx = item.optInt("iTopIdx");
            this.hrlevel = item.optInt("hrlevel");
            // hrpoint comes as a string and is parsed; a non-numeric value throws out of this
            // constructor into Rank's catch, which stops parsing at that element.
            this.hrpoint = Long.parseLong(item.optString("hrpoint"));
        }

        public Item(){
            this.iUin = 0;
            this.area = 0;
            this.vRoleName = "未知";
            this.RankId = 0;
            this.iTopIdx = 0;
            this.hrlevel = 0;
            this.hrpoint = 0;
        }
    }
}
