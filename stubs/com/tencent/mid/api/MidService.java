/*
 * Stand-in for the MID SDK's MidService (a device id the MID server hands out). The server cannot
 * be had: the id is made once on this device and kept in SharedPreferences of the stand-in's own
 * name, so it stays the same.
 */
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MidService {

    private static final String STORE = "mid_stand_in";

    public static String getMid(Context context) {
        SharedPreferences p = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String mid = p.getString("mid", null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("mid", mid).commit();
        }
        return mid;
    }
}
