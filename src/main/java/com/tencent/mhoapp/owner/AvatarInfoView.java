/*
 * A WebView that sets itself up for the app's web pages and loads them behind a login jump prefix
 * built from the stored account's ticket. Every constructor ends in init, which installs a
 * pass-through client and adjusts the user agent. init also enables JavaScript, storage and
 * caching, syncs cookies and registers a script bridge named GameHelper. load refreshes the
 * ticket, clears cookies, then loads getBaseUrl(uin) followed by the given URL. getBaseUrl returns
 * an empty prefix when no ticket is stored, so the URL then loads unchanged.
 */
package com.tencent.mhoapp.owner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.utility.WebViewSetter;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.tools.util;

public class AvatarInfoView extends WebView {
    private static final String TAG = "AvatarInfoView";

    /**
     * Set only through webViewClient. It stays null while init's own client is installed.
     */
    public WebViewClient mClient;


    public AvatarInfoView(Context context) {
        super(context);
        init(context);
    }

    public AvatarInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public AvatarInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AvatarInfoView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init(context);
    }

    public AvatarInfoView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javascriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, javascriptInterfaces, privateBrowsing);
        init(context);
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void showFunctionButton(String button, String data) {
        }

        @JavascriptInterface
        public void hideFunctionButton() {
        }

        @JavascriptInterface
        public void showZoomImage(String data) {
        }

        @JavascriptInterface
        public void refreshTicket(String data) {
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        // Default client: returning false keeps every navigation inside this view, and the other
        // overrides only call super. webViewClient replaces this client.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        WebViewSetter.supportChromeDebug(this);
        WebSettings settings = getSettings();
        //设置Ua识别
        String ua = settings.getUserAgentString();
        // Adds "mhoapp" in front of the stock user agent; the rewrites further down keep this
        // prefix.
        String p = "mhoapp";
        settings.setUserAgentString(p + " " + ua);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //允许javascript与本地交互
        settings.setJavaScriptEnabled(true);
        // 设置允许访问文件数据
        settings.setAllowFileAccess(true);
        // 设置布局样式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置支持view
        settings.setUseWideViewPort(true);
        // 设置支持视图概览模式
        settings.setLoadWithOverviewMode(true);
        // 设置支持变焦
        settings.setSupportZoom(true);
        //设置内置的缩放控件
        settings.setBuiltInZoomControls(true);
        //关闭多窗口
        settings.setSupportMultipleWindows(false);
        //隐藏webview缩放按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The setting is only applied from Honeycomb on, which hides the on-screen zoom
            // buttons while pinch zoom stays on.
            settings.setDisplayZoomControls(false);
        }
        // 设置渲染性能优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置插件
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 设置DOM存接口
        settings.setDomStorageEnabled(true);
        // 设置Database存储API可用
        settings.setDatabaseEnabled(true);
        // Before KitKat the database path is set by hand to the app's databases directory; later
        // versions skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            File databasePath = context.getDatabasePath("/data/data/" + getContext().getPackageName() + "/databases/");
            // 设置Database启用本地缓存
            settings.setDatabasePath(databasePath.getPath());
        }
        // 设置Application可用
            settings.setAppCacheEnabled(true);
            // Long.MAX_VALUE sets no size limit on the application cache.
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            // 设置Application缓存文件路径
            settings.setAppCachePath(context.getDir("cache", 0).getPath());
            // 设置地理定位开启
            settings.setGeolocationEnabled(true);
            // All three checks read ua2, which is captured once here, so when several casings
            // match, only the last setUserAgentString takes effect. Each check swaps one brand
            // token for another in the same letter case.
            String ua2 = settings.getUserAgentString();
            CLog.i(TAG, "user agent string : " + ua2);
            if (ua2.contains("CoolPad")) {
                settings.setUserAgentString(ua2.replaceAll("CoolPad", "Xiaomi"));
            }
            if (ua2.contains("coolpad")) {
                settings.setUserAgentString(ua2.replaceAll("coolpad", "xiaomi"));
            }
            if (ua2.contains("COOLPAD")) {
                settings.setUserAgentString(ua2.replaceAll("COOLPAD", "XIAOMI"));
            }
        try {
            // A cookie sync failure is only logged, and init still registers the bridge.
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        addJavascriptInterface(new JavaScriptInterface(), "GameHelper");
    }

    /**
     * Keeps mClient in step with the installed client. Calling setWebViewClient directly would
     * leave mClient out of date.
     */
    public void webViewClient(WebViewClient webViewClient) {
        setWebViewClient(webViewClient);
        mClient = webViewClient;
    }

    public void load(Context context, String url) {
        // The ticket is refreshed before getBaseUrl reads ticket kind 32 for the prefix.
        TGTUtils.refreshTicket(context.getApplicationContext(), 32);
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // Clearing every cookie means no cookies from earlier pages are sent with this load.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String uin = ConfigManager.getInstance().getStringConfig("account_name");
        // url is appended after the prefix's trailing u1= parameter without encoding.
        url = getBaseUrl(uin) + url;
        loadUrl(url);
    }

    public static String getBaseUrl(String uin) {
        String baseUrl = "";
        // Ticket kind 32 for this account. A null ticket gives an empty prefix, so load fetches
        // url directly.
        Ticket t = ConfigManager.getInstance().getWtloginTicket(uin, 32);
        if (t == null) {
            baseUrl = "";
        } else {
            StringBuilder sb = new StringBuilder();
            // The ticket's _sig bytes become the clientkey value through util.buf_to_string; uin
            // is inserted as given.
            sb.append("https://ptlogin2.qq.com/jump").append("?keyindex=19&daid=8")
                    .append("&clientuin=" + uin).append("&clientkey=").append(util.buf_to_string(t._sig))
                    .append("&u1=");
            baseUrl = sb.toString();
        }
        return baseUrl;
    }
}
