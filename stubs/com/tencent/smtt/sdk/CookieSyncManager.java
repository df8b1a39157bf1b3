/*
 * Stand-in for the X5 web view's CookieSyncManager: sync() writes the platform
 * android.webkit.CookieManager's cookies to storage.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * getInstance works before createInstance here; android.webkit.CookieSyncManager throws
 * IllegalStateException then.
 */
public class CookieSyncManager {

    private static CookieSyncManager sInstance;

    private CookieSyncManager() {
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }

    public static synchronized CookieSyncManager getInstance() {
        return createInstance(null);
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
