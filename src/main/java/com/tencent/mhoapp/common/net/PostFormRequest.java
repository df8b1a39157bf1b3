/*
 * Sends params as a form body with a Volley POST and parses the reply text as a JSONObject. Volley
 * calls getParams when it builds the body, so changes made to params up to that point are sent.
 */
package com.tencent.mhoapp.common.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POST (application/x-www-form-urlencoded) whose response is JSON. Subclasses add fields to
 * params before the request is sent.
 */
public class PostFormRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> mListener;
    protected Map<String, String> params;

    public PostFormRequest (String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.mListener = listener;
    }

    @Override
    protected Map<String, String> getParams () {
        // Null or empty params give Volley no body to send.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse (NetworkResponse response) {
        try {
            // When Content-Type names no charset, Volley's parseCharset falls back to ISO-8859-1.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Text that can't be decoded or isn't valid JSON goes to the error listener as a
            // ParseError.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse (JSONObject response) {
        mListener.onResponse(response);
    }
}
