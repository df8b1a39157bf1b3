/*
 * Passes an analytics event from page script to BaseActivity.sendEvent with eventId, key and val
 * from obj. It holds the application context, not the one given, and a missing key sends nothing.
 */
package com.tencent.mhoapp.jsinterface;

import android.content.Context;

import com.tencent.mhoapp.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MTAUtil {
    private Context mContext;

    public MTAUtil(Context ctx) {
        mContext = ctx.getApplicationContext();
    }

    public String sendEvent(JSONObject obj) {
        try {
            String eventId = obj.getString("eventId");
            String key = obj.getString("key");
            String val = obj.getString("val");
            BaseActivity.sendEvent(mContext, eventId, key, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
