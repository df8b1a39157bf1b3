/*
 * Exposes Java methods to scripts running in a WebViewActivity's page; WebViewSetter registers it
 * under the name GameHelper. The activity is held only weakly, so every callback fetches it again
 * through getAty and does nothing once it has been collected. vote sends a request through the
 * app's shared queue and reports back either as a toast or by running updateVoteNum in the page.
 * refreshTicket asks the Wtlogin helper for a ticket and reloads the page through Jumper when that
 * succeeds. showZoomImage opens ScaleImageActivity for a tapped image.
 */
package com.tencent.mhoapp.utility;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.helper.Jumper;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.net.UserRequest;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

import org.json.JSONObject;

public class WebViewJSObject {

    private final static String TAG = "WebViewJSObject";
    /**
     * A weak reference, so this bridge object does not by itself keep the activity reachable.
     */
    private WeakReference<WebViewActivity> mAty;

    public WebViewJSObject(WebViewActivity aty) {
        mAty = new WeakReference<>(aty);
    }

    /**
     * Returns null when the reference was never set or its activity has been cleared, so every
     * caller must check for null.
     */
    private WebViewActivity getAty() {
        if (mAty != null) {
            WebViewActivity aty = mAty.get();
            if (aty != null)
                return aty;
        }
        return null;
    }

    /**
     * Called by the vote button in the article page built by WebViewModel.getContent. When
     * Mho.haveA1 is false, it shows a login prompt, opens LoginActivity and sends no request.
     */
    @JavascriptInterface
    public void vote(int infoId) {
        CLog.i(TAG, "ticket: " + infoId);
        if (!Mho.haveA1) {
            BaseActivity aty = getAty();
            if (aty != null) {
                aty.showToast("请登录后再投票");
                LoginActivity.start(aty);
            }
            return;
        }
        // The int id is formatted into the query, so infoId 42 gives iInfoId=42.
        String roleUrl = String.format("http://apps.game.qq.com/ams/news/vote.php?action=vote&type=1&iInfoId=%s", infoId);
        Response.Listener<String> success= new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CLog.i(TAG, "vote success " + response);
                try {
                    JSONObject rs = new JSONObject(response);
                    // A missing retCode counts as 0, which means success. Any other value shows
                    // the server's retInfo as a toast instead of updating the page.
                    int retCode = rs.optInt("retCode", 0);
                    if (retCode != 0) {
                        WebViewActivity aty = getAty();
                        if (aty != null) {
                            aty.showToast(rs.optString("retInfo"));
                        }
                    } else {
                        WebViewActivity aty = getAty();
                        if (aty != null) {
                            // updateVoteNum is defined in the page that WebViewModel builds. It
                            // writes the original count plus one, so a page that loaded with 7
                            // shows 8 after any number of successful votes.
                            String call = "javascript:updateVoteNum()";
                            aty.mWebView.loadUrl(call);
                        }
                    }
                } catch (Exception e) {}
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures end up here, separate from a server reply with a nonzero
                // retCode.
                CLog.i(TAG, "vote error " + error.getMessage());
                WebViewActivity aty = getAty();
                if (aty != null) {
                    aty.showToast("点赞失败，网络错误");
                }
            }
        };
        UserRequest req = new UserRequest(roleUrl, success, error);
        // The request is tagged with TAG and handed to the app-wide loader, which runs it and
        // calls back success or error.
        Mho.getInstance().load(TAG, req);
    }

    @JavascriptInterface
    public void refreshTicket(final String url) {
        CLog.e(TAG, "refreshTicket:" + url);
        WebViewActivity aty = getAty();
        if (aty == null) {
            return;
        }
        // Without a current account there is no uin to request a ticket for, so the call is
        // dropped after logging.
        if (aty.mCurrentAccount == null) {
            CLog.e(TAG, "refreshTicket:mCurrentAccount is null");
            return;
        }
        final String account = "" + aty.mCurrentAccount.f_uin;
        // Reuses the shared helper if Mho has one; otherwise a new helper is built for this call
        // only.
        WtloginHelper loginHelper = Mho.mLoginHelper;
        if (loginHelper == null) {
            loginHelper = new WtloginHelper(Mho.getAppContext());
        }
        // The listener is set before the request is made so that the asynchronous reply reaches
        // it. Only ret == 0 is handled; any other result leaves the page unchanged.
        loginHelper.SetListener(new WtloginListener() {
            @Override
            public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid,
                                             int dwMainSigMap, long dwSubDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
                if (ret == 0) {
                    try {
                        WebViewActivity aty = getAty();
                        if (aty != null) {
                            // The whole target, meaning the url with the account added, is
                            // URL-encoded and appended to the account's base URL, so its own ? and
                            // & characters travel as a single value.
                            aty.mWebView.loadUrl(Jumper.getBaseUrl(account) + URLEncoder.encode(Jumper.addParamToUrl(url, account), "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The ticket is requested only when the helper reports A1 for this account under that app
        // id; otherwise nothing happens.
        if(loginHelper.IsUserHaveA1(account, 1600000374L)){
            loginHelper.GetStWithoutPasswd(account, 1600000374L, 1600000374L, 1L, 1052768, new WUserSigInfo());
        }
    }

    @JavascriptInterface
    public void showFunctionButton(String button, String url) {

    }

    @JavascriptInterface
    public void hideFunctionButton() {

    }

    /**
     * Called by the img onclick handlers that WebViewSetter.addImageClickListener injects; the
     * image's src is passed on as the IMAGE_URL extra.
     */
    @JavascriptInterface
    public void showZoomImage(String imageUrl) {
        WebViewActivity aty = getAty();
        if (aty != null) {
            Intent intent = new Intent(aty,
                    ScaleImageActivity.class);
            intent.putExtra(ScaleImageActivity.IMAGE_URL, imageUrl);
            aty.startActivity(intent);
        }
    }

}
