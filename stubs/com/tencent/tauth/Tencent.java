/*
 * Stand-in for the QQ open SDK's Tencent (sharing to QQ and QZone). Mobile QQ cannot be had: a
 * share records its parameters and answers the listener on the main looper, onComplete when the
 * PackageManager knows mobile QQ (com.tencent.mobileqq), else onError. It starts no activity, so
 * there is no activity result to hand back.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final String MOBILE_QQ = "com.tencent.mobileqq";
    private static final int ERROR_NO_QQ = -6;

    private final String mAppId;
    private final Context mContext;
    private Bundle mLastShare;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** The stand-in starts no QQ activity, so no result is its own: false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, final IUiListener listener) {
        mLastShare = params;
        boolean installed;
        try {
            mContext.getPackageManager().getPackageInfo(MOBILE_QQ, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean ok = installed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("ret", 0);
                    } catch (JSONException e) {
                        // a constant key and value
                    }
                    listener.onComplete(response);
                } else {
                    listener.onError(new UiError(ERROR_NO_QQ, "未安装手机QQ", "appid " + mAppId));
                }
            }
        });
    }
}
