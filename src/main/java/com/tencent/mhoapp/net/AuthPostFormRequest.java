/*
 * Sends a form POST that carries login state. The constructor adds fixed fields to the inherited
 * params, plus a g_tk value hashed from Mho.skey. getHeaders adds a Cookie built from the uin and
 * skey passed in.
 */
package com.tencent.mhoapp.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.net.PostFormRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 需要登录态的参数为表单形式请求，带固定参数
 */
public class AuthPostFormRequest extends PostFormRequest {
    private String uin;
    private String skey;

    public AuthPostFormRequest(String uin, String skey, String cmd, Map<String, String> params,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(cmd, params, listener, errorListener);
        this.params.put("_method", "PUT");
        this.params.put("code", "0");
        this.params.put("source", "36");
        this.params.put("deviceid", Mho.deviceId);
        this.params.put("g_tk", String.valueOf(getGTKValue(Mho.skey)));
        this.uin = uin;
        this.skey = skey;
    }

    public int getGTKValue(String p_sk) {
        int _33 = 2013,
            len = p_sk.length(),
            i = 0;
        for (; i < len; i++) {
            // Starting at 2013, each char adds the running value shifted left 5 and masked to 31
            // bits, plus the char code. For example, "a" gives 2013 + 64416 + 97 = 66526, and an
            // empty string returns 2013. The return mask clears any sign bit left by int
            // wraparound.
            _33 += (_33 << 5&0x7fffffff) + p_sk.charAt(i);
        }
        return (_33&0x7fffffff)&0x7fffffff;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // An empty map from the parent may be the immutable Collections.emptyMap, so it is
        // replaced before the put below.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        headers.put("Cookie", "uin=" + uin + "; skey=" + skey);
        return headers;
    }
}
