/*
 * Cookie request that keeps the session id in the app's default SharedPreferences under the
 * sessionid key. It reaches them through a weakly held Context so the request does not keep that
 * Context alive. Once the Context is gone, getSessionId returns an empty string, which makes the
 * base class send no session cookie, and saveCookie does nothing.
 */
package com.tencent.mhoapp.common.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;

import java.lang.ref.WeakReference;

public class CookieRequest extends BaseCookieRequest {
    private static final String TAG = "CookieRequest";
    private WeakReference<Context> mContextReference;

    public CookieRequest (Context c, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.mContextReference = new WeakReference<Context>(c);
    }

    public String getSessionId () {
        if (mContextReference != null) {
            Context c = mContextReference.get();
            if (c != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
                return prefs.getString(SESSION_COOKIE, "");
            }
        }

        return "";
    }

    public void saveCookie (String sessionId) {
        if (mContextReference != null) {
            Context c = mContextReference.get();
            if (c != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
                // commit writes synchronously, so the id is stored before response parsing
                // continues.
                prefs.edit().putString(SESSION_COOKIE, sessionId).commit();
            }

        }
    }

}
