/*
 * Thin StringRequest subclass: method, url and listeners pass straight to Volley, which decodes
 * the body by the response charset.
 */
package com.tencent.mhoapp.common.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * String request of NetHelper.loadString; the body comes back as text.
 */
public class HeaderStringRequest extends StringRequest {

    public HeaderStringRequest (int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
