/*
 * Builds a Volley JSON request whose params go into the URL for GET and into the body for other
 * methods, choosing both in the constructor's super call. The short constructor makes a plain GET
 * with no params. Responses and errors reach the given listeners through JsonObjectRequest.
 */
package com.tencent.mhoapp.common.net;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.mhoapp.common.tools.CLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * JSON request of NetHelper. Volley sends no body with a GET, so for GET the JSON params are put
 * on the url's query string instead; a POST sends them as the JSON body.
 */
public class HeaderJsonRequest extends JsonObjectRequest {
    private static final String TAG = "HeaderJsonRequest";

    public HeaderJsonRequest (int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // appendParams is static because it runs inside the super call, before the object exists;
        // a GET also passes a null body.
        super(method, method == Method.GET ? appendParams(url, jsonRequest) : url,
                method == Method.GET ? null : jsonRequest, listener, errorListener);
    }

    public HeaderJsonRequest (String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, listener, errorListener);
    }

    /**
     * {"action":"subTypes","type":15062} on "http://h/q.php" gives
     * "http://h/q.php?action=subTypes&type=15062".
     */
    private static String appendParams (String url, JSONObject params) {
        // Null or empty params leave the url unchanged.
        if (params == null || params.length() == 0) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // A url that already has a query gets the params after '&', e.g. "q.php?a=1" with {"b":2}
        // becomes "q.php?a=1&b=2".
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        Iterator<String> keys = params.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                builder.append(separator)
                        .append(URLEncoder.encode(key, "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(params.optString(key), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            CLog.e(TAG, "appendParams: " + e.getMessage());
        }
        return builder.toString();
    }
}
