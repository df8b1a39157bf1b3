/*
 * Stand-in for the WeChat SDK's WXAPIFactory. WeChat itself cannot be had: the IWXAPI it makes
 * asks the PackageManager whether WeChat (com.tencent.mm) is installed, records the last request
 * sendReq is given and returns true, and hands WeChat's answer in an intent (the int extra
 * "_wxapi_baseresp_errcode") to the handler's onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static final String WECHAT = "com.tencent.mm";
    private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

    /**
     * The app id and checkSignature are ignored here, unlike the real factory, which uses them.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {

            private BaseReq lastReq;

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // This is only the install check, where the real SDK also asks whether the
                // installed WeChat version supports the API.
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
