/*
 * Shows a short toast for page script with the text of "Msg" URL-decoded twice. A missing key or
 * decoding failure shows nothing, and the method always returns null.
 */
package com.tencent.mhoapp.jsinterface;

import android.content.Context;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsToast {
    private Context mContext;

    public JsToast(Context ctx) {
        mContext = ctx;
    }

    public String toast(JSONObject obj) {
        try {
            String msg = URLDecoder.decode(URLDecoder.decode(obj.getString("Msg"), "UTF-8"), "UTF-8");
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
