/*
 * Hosts an in-app browser page inside a fragment. The fragment arguments give a target URL and a
 * flag, and when the flag is 0 the URL is prefixed with a sign-in jump address built from the
 * stored account name and its stored ticket. onCreate reads the arguments. onCreateView then
 * inflates the layout and runs initWebView before initComponents, so the client and settings are
 * in place before initComponents clears cookies and calls loadUrl. Links in two custom URL schemes
 * are handed to the system as view intents instead of loading in the page.
 */
package com.tencent.mhoapp.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.utility.WebViewSetter;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.tools.util;

public class BBSFragment extends Fragment {
    /**
     * Argument key for the login flag. Only the value 0 makes initComponents add the sign-in
     * prefix, and because Bundle.getInt returns 0 for a missing key, arguments without this key
     * also get the prefix.
     */
    public static final String ARG_NEED_LOGIN = "arg_need_login";
    public static final String ARG_URL = "arg_url";
    private static final String TAG = "BBSFragment";
    public WebView mWebView;
    /**
     * Login flag, 1 until the arguments say otherwise. With 1 the page loads targetUrl as it is;
     * with 0 it is wrapped with getBaseUrl.
     */
    private int type =1;
    /**
     * Page to open. When arguments are present this becomes whatever ARG_URL holds, which is null
     * if that key is missing.
     */
    private String targetUrl = "";
    /**
     *************************************** 生命周期
     ***************************************
     */
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both fields are saved under the same keys the arguments use.
        outState.putInt(ARG_NEED_LOGIN, type);
        outState.putString(ARG_URL, targetUrl);
    }
    
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null){
            int savedNeedLogin = savedInstanceState.getInt(ARG_NEED_LOGIN);
            String saveUrl = savedInstanceState.getString(ARG_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here so that type and targetUrl are set before onCreateView
        // starts the load.
        Bundle bundle = getArguments();
        if(bundle != null){
            type = bundle.getInt(ARG_NEED_LOGIN);
            targetUrl = bundle.getString(ARG_URL);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment's current root if it has one; otherwise a new one is inflated.
        View view = getView();
        if (view == null) {
            view = inflater.inflate(R.layout.webview_main, container, false);
        }
        // The layout's own action bar is hidden in this fragment.
        view.findViewById(R.id.mho_action_bar_include).setVisibility(View.GONE);
        mWebView = (WebView)view.findViewById(R.id.tgt_id_webview);
        initWebView();
        initComponents();
        // If the root is still attached to an old parent, all of that parent's children are
        // removed so the view can be returned and attached again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeAllViews();
        }
        return view;
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                CLog.i(TAG, "redirect: " + url);
                // Links in either app scheme go to whichever app handles them. Returning true
                // stops the web view from loading them itself, even when no activity handles the
                // intent and startActivity throws.
                if (url.startsWith("mqqapi://")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
                // Every other URL, including plain http and https, loads inside this web view.
                return false;
            }
            
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                CLog.i(TAG, "onPageFinished: " + url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
            
        });
        WebViewSetter.supportChromeDebug(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 取消显示浏览网页控制按钮
            settings.setDisplayZoomControls(false);
        }
        settings.setJavaScriptEnabled(true);
        // A cached copy is served whenever one exists; the network is used only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLoadWithOverviewMode(true);
        
        // 开启定位
        settings.setGeolocationEnabled(true);
        
        // 开启本地DOM存储
        settings.setDomStorageEnabled(true);
        // 开启数据库
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Application cache files go under the activity's private "cache" directory; mode 0 is
        // Context.MODE_PRIVATE.
        settings.setAppCachePath(this.getActivity().getDir("cache", 0).getPath());
        
        // From KitKat the database path setter is deprecated, so the path is set only on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 deprecated
        } else {
            File dirPath = getActivity().getDatabasePath("/data/data/" + mWebView.getContext().getPackageName() + "/databases/");
            settings.setDatabasePath(dirPath.getPath());
        }
        
        // The default agent string is checked for one vendor name in three letter cases, and each
        // match swaps in another vendor name in the same case. Each replacement starts from the
        // original string, so if several casings were present, only the last replacement's result
        // would remain.
        String agent = settings.getUserAgentString();
        CLog.i(TAG, "user agent string : " + agent);
        if (agent.contains("CoolPad")) {
            String newua = agent.replaceAll("CoolPad", "Xiaomi");
            settings.setUserAgentString(newua);
        }
        if (agent.contains("coolpad")) {
            String newua = agent.replaceAll("coolpad", "xiaomi");
            settings.setUserAgentString(newua);
        }
        if (agent.contains("COOLPAD")) {
            String newua = agent.replaceAll("COOLPAD", "XIAOMI");
            settings.setUserAgentString(newua);
        }
        try {
            // createInstance has to come before getInstance, so the two calls stay together.
            CookieSyncManager.createInstance(getActivity());
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    private void initComponents() {
        // WebView刷新cookie时所需sig参数
        TGTUtils.refreshTicket(getActivity().getApplicationContext(), 32);
    
        try {
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            // All cookies are cleared and synced before loading, so the page starts without
            // cookies from earlier sessions.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    
        String url = targetUrl;
        // Example: with targetUrl "page" and a stored ticket, the loaded URL is the jump address
        // ending in "&u1=page". Without a ticket, getBaseUrl returns "" and "page" loads
        // unchanged.
        if(type == 0){
            String uin = ConfigManager.getInstance().getStringConfig("account_name");
            url = getBaseUrl(uin)+targetUrl;
        }

        mWebView.loadUrl(url);
    }

    /**
     * Builds the jump prefix from the account number and the ticket's signature bytes, which
     * util.buf_to_string turns into text for the query. The string ends with an empty u1 parameter
     * so the caller can append the target page straight after it. Returns "" when no type 32
     * ticket is stored for the account.
     */
    public static String getBaseUrl(String userID) {
        Ticket ticket = ConfigManager.getInstance().getWtloginTicket(userID, 32);
        
        if (null == ticket) {
            return "";
        }
        
        StringBuilder url = new StringBuilder();
        url.append("https://ptlogin2.qq.com/jump");
        url.append("?keyindex=19&daid=8");
        url.append("&clientuin=" + userID);
        url.append("&clientkey=" + util.buf_to_string(ticket._sig));
        url.append("&u1=");
        
        return url.toString();
    }
    
}
