/*
 * Fetches the signed-in user's profile by loading a login-prefixed page in one shared, hidden
 * WebView and reading the page's body text as JSON. send builds the WebView once, installs a new
 * client for this request, refreshes the ticket, clears and syncs cookies, then loads the URL. The
 * result comes back later through Callback.onResult, either when the page finishes or when the
 * load fails. The page text passes through Html.fromHtml, convertStandardJSONString and a cut
 * between braces before User parses it.
 */
package com.tencent.mhoapp.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.main.BBSFragment;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest {
    private static final String TAG = "UserInfoRequest";

    /**
     * Shared by every call to send. It is created with the Context from the first call and then
     * kept.
     */
    private static WebView mWebView;

    public static void send(final Context ctx, final Callback callback) {
        // The lock stops two threads from each building a WebView. The client swap and the load
        // below run outside the lock.
        synchronized (UserInfoRequest.class) {
            if (mWebView == null) {
                mWebView = new WebView(ctx);
                WebSettings settings = mWebView.getSettings();
                settings.setJavaScriptEnabled(true);
            }
        }
        CLog.i(TAG, "......ready......go......");
        // Each call installs a new client bound to its own callback, so a request still in flight
        // stops getting events.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                CLog.i(TAG, "onPageStarted:" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CLog.i(TAG, "shouldOverrideUrlLoading:redirect to " + url);
                // Returning false lets the view follow redirects itself, so a redirecting prefix
                // can still reach the target page.
                return false;// 继续跳
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                CLog.i(TAG, "onReceivedError:" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Failure is always reported with a null User, so callers must treat the user as
                // null whenever ok is false.
                callback.onResult(false, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager cookieManager2 = CookieManager.getInstance();
                String cs = cookieManager2.getCookie(url);
                CLog.i(TAG, "onPageFinished:" + url);
                CLog.i(TAG, "onPageFinished:cookie " + (cs != null ? "present" : "absent"));
                // The script returns the page's plain text. It arrives as a quoted, escaped
                // literal, which is why quotes and backslashes are undone below.
                view.evaluateJavascript("(function() { return (document.body.textContent); })();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String html) {
                        String rs = Html.fromHtml(html).toString();
                        // Example: the literal "{\"uin\":\"1\"}" with its outer quotes becomes
                        // {"uin":"1"} after the replacements.
                        rs = convertStandardJSONString(rs);
                        CLog.i(TAG, "onReceiveValue: " + rs);
                        //防错，过滤，截取{}内的内容
                        int first = rs.indexOf("{");
                        int end = rs.lastIndexOf("}");
                        if (first != -1 && end != -1) {
                            String jsonStr = rs.substring(first, end + 1);
                            CLog.i(TAG, "onReceiveValue:jsonStr=" + jsonStr);
                            // ok is true whenever a brace pair was found, even if parsing then
                            // fails; in that case User carries ret "-1".
                            callback.onResult(true, new User(jsonStr));
                        } else {
                            callback.onResult(false, null);
                        }
                    }
                });
            }
        });

        try {
            CookieSyncManager.createInstance(ctx);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Refreshes ticket kind 32, the same kind that AvatarInfoView.getBaseUrl reads for its
        // login prefix.
        TGTUtils.refreshTicket(ctx.getApplicationContext(), 32);

        try {
            CookieSyncManager.createInstance(ctx);
            CookieManager cookieManager = CookieManager.getInstance();
            // Drops every stored cookie before the load, so none left from earlier pages go with
            // this request. Failures in this block are ignored.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }

        String uin = ConfigManager.getInstance().getStringConfig("account_name");
        // The current-time query value makes each request URL distinct, so an earlier cached
        // response isn't reused.
        String targetUrl = "http://apps.game.qq.com/mho/shouliebu/GetUserInfoFrontApp.php?_=" + System.currentTimeMillis();
        // The target is appended without encoding after the prefix that BBSFragment.getBaseUrl
        // returns for the stored account name.
        String url = BBSFragment.getBaseUrl(uin) + targetUrl;

        //定义Map，传入header
        Map<String, String> extraHeaders = new HashMap<String, String>();
        //Referer就是访问的请求页面
        extraHeaders.put("Referer", targetUrl);
        // Sends the target URL itself as the Referer, not the prefixed login URL.
        mWebView.loadUrl(url, extraHeaders);
    }

    public interface Callback {
        void onResult(boolean ok, User user);
    }

    /**
     * 将不规范的json格式刷成规范的，以便于解析
     */
    private static String convertStandardJSONString(String str) {
        // Order matters: escaped quotes and backslashes are undone first, so the last three
        // replacements see plain quotes and can turn "{...}" into {...}. These are plain text
        // replacements, so an escaped quote inside a value also becomes a bare quote.
        str = str.replace("\\\"", "\"");
        str = str.replace("\\\\", "\\");
        str = str.replace("\"{", "{");
        str = str.replace("}\",", "},");
        str = str.replace("}\"", "}");
        return str;
    }

    public static class User {
        public String uin;
        public String nickname;
        public String ret;
        public String error;

        /**
         * optString gives an empty string for a missing key. Only a parse failure sets the
         * placeholder values below.
         */
        public User(String jsonStr) {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonStr);
                this.uin = json.optString("uin");
                this.nickname = json.optString("nickname");
                this.ret = json.optString("ret");
                this.error = json.optString("error");
                CLog.i(TAG, "new User:" + uin + ", " + nickname + ", " + ret + ", " + error);
            } catch (JSONException e) {
                this.uin = "0";
                this.nickname = "未知";
                this.ret = "-1";
                this.error = "";
            }
        }

        /**
         * Uses the same placeholders as the parse-failure path: uin "0", nickname unknown, ret
         * "-1" and an empty error.
         */
        public User() {
            this.uin = "0";
            this.nickname = "未知";
            this.ret = "-1";
            this.error = "";
        }

    }
}
