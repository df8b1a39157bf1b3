/*
 * Volley GET request for a string response that adds the signed-in user's cookie to its headers.
 * getTokenMini is a separate static helper that hashes a key string into a non-negative int.
 */
package com.tencent.mhoapp.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.tencent.mhoapp.Mho;

import java.util.HashMap;
import java.util.Map;

/**
 * GET request made as the signed-in user: sends the uin/skey cookie that sign-in gave.
 */
public class UserRequest extends StringRequest {

    public UserRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    /**
     * The g_tk hash of AuthPostFormRequest.getGTKValue, starting from seed instead of 2013.
     */
    public static int getTokenMini(String skey, int seed) {
        int _33 = seed,
            len = skey.length(),
            i = 0;
        for (; i < len; i++) {
            // Each character adds the running value shifted left by 5 (kept to 31 bits) plus the
            // char code; for example, seed 5 and "a" give 5 + 160 + 97 = 262. Int overflow wraps,
            // and the final mask keeps the result non-negative.
            _33 += (_33 << 5&0x7fffffff) + skey.charAt(i);
        }
        return (_33&0x7fffffff)&0x7fffffff;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copied into a new map so the Cookie entry can be added, replacing any cookie the
        // superclass set. Mho.uin and Mho.skey are read each time the headers are built.
        Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
        headers.put("Cookie", "uin=" + Mho.uin + "; skey=" + Mho.skey);
        return headers;
    }
}
