/*
 * Volley request base that carries one session cookie in both directions. getHeaders merges the
 * stored session id into the outgoing Cookie header, and parseNetworkResponse reads a Set-Cookie
 * header before decoding the body as text in the response charset. Subclasses choose where the id
 * lives by implementing getSessionId and saveCookie. getSessionId must return non-null, because
 * putSessionCookie calls length() on its result. The decoded string reaches the listener through
 * deliverResponse.
 */
package com.tencent.mhoapp.common.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.mhoapp.common.tools.CLog;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseCookieRequest extends Request<String> {
    private static final String TAG = "BaseCookieRequest";
    private final Response.Listener<String> mListener;
    /**
     * Cookie name used in both headers; CookieRequest also uses it as its preferences key.
     */
    public static final String SESSION_COOKIE = "sessionid";
    /** 客户端的session变量名 */
    private static final String COOKIE_KEY = "Cookie";
    /** 服务器端的session变量名 */
    private static final String SET_COOKIE_KEY = "Set-Cookie";

    public BaseCookieRequest (int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders () throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Volley's base getHeaders returns the immutable empty map, which would throw on put, so a
        // missing or empty map is replaced by a fresh HashMap.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        putSessionCookie(headers);
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse (NetworkResponse response) {
        Response<String> r = null;
        // Runs before decoding, so a new session id is stored even when charset decoding then
        // fails.
        saveSessionCookie(response.headers);
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            r = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            r = Response.error(new ParseError(e));
        }
        return r;
    }

    @Override
    protected final void deliverResponse (String response) {
        mListener.onResponse(response);
    }

    /** 把session cookie放进请求头 **/
    public final void putSessionCookie (Map<String, String> headers) {
        String sessionid = getSessionId();

        // With an empty id no header is added. Otherwise the session pair goes first and any
        // existing Cookie value follows after "; ". For example, id abc with existing lang=en
        // gives sessionid=abc; lang=en.
        if (sessionid.length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(SESSION_COOKIE).append("=").append(sessionid);
            if (headers.containsKey(COOKIE_KEY)) {
                builder.append("; ");
                builder.append(headers.get(COOKIE_KEY));
            }
            headers.put(COOKIE_KEY, builder.toString());
            CLog.i(TAG, "putSessionCookie: cookie is " + headers.get(COOKIE_KEY));
        }
    }

    public final void saveSessionCookie (Map<String, String> headers) {
        // Only a Set-Cookie value starting with sessionid is read. The part before the first ; is
        // split on =, so sessionid=abc; Path=/ stores abc. The -1 limit keeps a trailing empty
        // part, so sessionid= stores an empty string.
        if (headers.containsKey(SET_COOKIE_KEY) && headers.get(SET_COOKIE_KEY).startsWith(SESSION_COOKIE)) {
            String cookie = headers.get(SET_COOKIE_KEY);
            if (cookie.length() > 0) {
                String[] splitCookie = cookie.split(";");
                String[] splitSessionId = splitCookie[0].split("=", -1);
                cookie = splitSessionId[1];
                saveCookie(cookie);
            }
            CLog.i(TAG, "saveSessionCookie: cookie is " + cookie);
        }
    }

    public abstract String getSessionId ();

    public abstract void saveCookie (String sessionId);
}
