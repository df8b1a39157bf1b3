/*
 * Static helpers that set up a smtt SDK WebView hosted by a WebViewActivity: deciding which
 * navigations it consumes, sending downloads to external apps, applying settings, enabling
 * debugging and installing a JavaScript bridge. addJavascriptInterface registers the "GameHelper"
 * object that the script from addImageClickListener calls, so the bridge must be in place first.
 */
package com.tencent.mhoapp.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

public class WebViewSetter {

    private static final String TAG = "WebViewSetter";

    /**
     * Returns true when the URL is handled here and must not load in the WebView, false otherwise.
     * For example, a player URL with vid=abc opens VideoActivity with "abc" and the full URL.
     */
    public static boolean shouldOverrideUrlLoading(WebViewActivity aty, String url) {
        CLog.i(TAG, "跳转的url:" + url);
        boolean result = true;
        if (url.startsWith("http://v.qq.com/iframe/player.html")) {
            Uri uri = Uri.parse(url);
            // getQueryParameter yields null when vid is absent, and that null is passed on as is.
            String value = uri.getQueryParameter("vid");
            VideoActivity.start(aty,value,url);
        } else if (url.startsWith(WebViewShare.SHARE_REQUEST_BASE)) {
            // consumed without loading
        } else if (url.startsWith("callfunc://")) {
            // consumed without loading
        } else if (url.startsWith("mqqapi://")) {
            // Catching Exception covers the case where no app handles the mqqapi scheme, so the
            // user sees a toast instead of a crash.
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                aty.startActivity(intent);
            } catch (Exception e) {
                aty.showToast("请安装手机QQ");
            }
        } else if (url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                aty.startActivity(intent);
            } catch (Exception e) {
                aty.showToast("请安装微信");
            }
        } else {
            // Every other URL, including ordinary http and https pages, is left to load normally
            // in the WebView.
            result = false;
        }
        return result;
    }

    /**
     * Downloads never run inside the app; each one is handed to openInBrowser.
     */
    public static void setDownloadListener(final Activity aty, WebView wv) {
        // 下载交给外部应用处理
        wv.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                openInBrowser(aty, url);
            }
        });
    }

    /**
     * Passes the URL to whatever app accepts ACTION_VIEW; when none exists, the failure is only
     * logged.
     */
    public static void openInBrowser(Activity aty, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            aty.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CLog.d(TAG,"had no browser application in device");
        }
    }

    public static void setting(WebViewActivity aty, WebSettings webSettings) {
        String ua = webSettings.getUserAgentString();
        // Prefixes "mhoapp " to the default user agent, so the string read later already carries
        // this prefix.
        webSettings.setUserAgentString("mhoapp " + ua);
        // 缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置可运行javascript
        webSettings.setJavaScriptEnabled(true);
        // 允许js访问系统文件
        webSettings.setAllowFileAccess(true);
        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport combined with overview mode zooms pages out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(false);

        // setDisplayZoomControls exists only from Honeycomb on; pinch zoom stays enabled while the
        // on-screen buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        // 以下是实现优先渲染的逻辑
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Below KitKat the database path is set explicitly to the app's databases directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            File appCacheDir = aty.getDatabasePath("/data/data/" + aty.getPackageName() + "/databases/");
            webSettings.setDatabasePath(appCacheDir.getPath());
        }

        // 设置应用缓存功能需要为应用设置一个缓存目录
        webSettings.setAppCacheEnabled(true);
        // Long.MAX_VALUE places no practical cap on the app cache size.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(aty.getDir("cache", Context.MODE_PRIVATE).getPath());

        webSettings.setGeolocationEnabled(true);

        String agent = webSettings.getUserAgentString();
        CLog.i(TAG, "user agent string : " + agent);
        // All three checks read the same stored agent, so if several casings occur, only the last
        // matching replacement survives.
        if (agent.contains("CoolPad")) {
            webSettings.setUserAgentString(agent.replaceAll("CoolPad", "Xiaomi"));
        }
        if (agent.contains("coolpad")) {
            webSettings.setUserAgentString(agent.replaceAll("coolpad", "xiaomi"));
        }
        if (agent.contains("COOLPAD")) {
            webSettings.setUserAgentString(agent.replaceAll("COOLPAD", "XIAOMI"));
        }
        try {
            // createInstance must run before getInstance; any failure is swallowed so the settings
            // above still take effect.
            CookieSyncManager.createInstance(aty);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
    }

    public static void supportChromeDebug(WebView webView) {
        // Remote content debugging is turned on only on KitKat or later and in debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Logs which web core is in use: the extension's browser version if present, otherwise a
        // marker.
        if (webView.getX5WebViewExtension() != null) {
            CLog.d(TAG, "CoreVersion_FromSDK::" + webView.getX5WebViewExtension().getQQBrowserVersion());
        } else {
            CLog.d(TAG, "CoreVersion_HadNoX5WebViewExtension");
        }
    }

    public static void addJavascriptInterface(WebViewActivity aty, WebView wv) {
        // Exposes WebViewJSObject to page scripts as window.GameHelper; the image click script
        // depends on this name.
        wv.addJavascriptInterface(new WebViewJSObject(aty), "GameHelper");
    }

    public static void addImageClickListener(WebView wv) {
        // The script attaches onclick only to img elements present when it runs, so it must run
        // after the page loads; images added later get no handler.
        String call = "javascript:(function() {" + "var objs = document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++) {" + "objs[i].onclick=function() {"
                + "window.GameHelper.showZoomImage(this.src);" + "}" + "}" + "})()";
        wv.loadUrl(call);
    }
}
