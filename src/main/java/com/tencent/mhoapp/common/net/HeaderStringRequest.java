package com.tencent.mhoapp.common.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * String request of NetHelper.loadString; the body comes back as text. A POST sends the params as
 * the JSON body, as HeaderJsonRequest does; Volley sends no body with a GET.
 */
public class HeaderStringRequest extends StringRequest {
    private final JSONObject mParams;

    public HeaderStringRequest (int method, String url, JSONObject params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mParams = params;
    }

    @Override
    public String getBodyContentType () {
        return mParams == null ? super.getBodyContentType() : "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody () throws AuthFailureError {
        try {
            return mParams == null ? super.getBody() : mParams.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
