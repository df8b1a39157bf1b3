/*
 * Stand-in for the X5 web view's CookieManager: forwards to the platform's
 * android.webkit.CookieManager, whose cookies the stand-in WebView uses.
 */
package com.tencent.smtt.sdk;

public class CookieManager {

    private static CookieManager sInstance;

    private CookieManager() {
    }

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }
}
