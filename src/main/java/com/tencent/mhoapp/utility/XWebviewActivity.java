/*
 * Shows web content in a WebView screen, either as an ordinary page loaded by URL or, for type
 * 123002, as a news article fetched as JSON with Volley and rendered as inline HTML. onCreate
 * reads the intent into mType, mTitle, mUrl and mIsSig, then sets up the WebView and the share
 * button. onStart calls load each time the activity starts. When mIsSig is set, load puts a login
 * jump URL built from a stored ticket in front of the target. A JavaScript bridge lets page
 * scripts ask for a fresh ticket or open a zoomed image. The share fields are static, so every
 * instance shares them and each share tap overwrites them.
 */
package com.tencent.mhoapp.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.share.ShareCenter;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.ui.dialog.DialogBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

public class XWebviewActivity extends BaseActivity {
    private static final String DEFAULT_TITLE = "";
    private static final String DEFAULT_URL = "http://portal.example";
    private static final String TAG = "WebViewActivity";
    public static final String SHARE_PARAM_IMG = "http://img.example/images/app/share_icon.png";
    private TextView mTitleTx;
    private BgPageView mBgPageView;

    private String mTitle;
    private String mUrl;
    /**
     * load treats the default 123001, and any value other than 123002, as a plain URL to open.
     */
    private int mType = 123001;
    /**
     * When true, load clears cookies and puts the ticket jump URL in front of mUrl before loading.
     */
    private boolean mIsSig = false;

    protected WebView mWebView;

    private ShareCenter mShare;
    /**
     * Bound to the main looper, so the delayed showContent posted from onPageStarted always runs
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mUrl = savedInstanceState.getString(mUrl);
        mTitle = savedInstanceState.getString(mTitle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(mUrl, DEFAULT_URL);
        outState.putString(mTitle, DEFAULT_TITLE);
    }

    /**
     * A null or empty title falls back in two different ways: DEFAULT_TITLE for the window title
     * and "资讯详情" for the action bar text.
     */
    private void setActivityTitle(String title) {
        setTitle(!TextUtils.isEmpty(title) ? title : DEFAULT_TITLE);
        mTitleTx.setText(TextUtils.isEmpty(title) ? "资讯详情" : title);
    }

    /**
     * Runs from every onStart, so coming back to the activity starts a fresh request or page load.
     * It reads mType, mUrl and mIsSig, which handleIntent must already have set.
     */
    private void load() {
        if (mType == 123002) {
            mBgPageView.showLoading();
            String detail = "http://news-api.example/ams/news/queryInfo.php?action=detailInfo&iInfoId=";
            // On this path mUrl holds an article id, not a URL. For example, mUrl "42" gives a
            // request ending in "&iInfoId=42".
            String url = detail + mUrl;
            final JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, (JSONObject) null, new
                    Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            CLog.i(TAG, "response " + response.toString());
                            // optInt falls back to 0 when retCode is absent, so a response without
                            // that field takes the success branch.
                            int retCode = response.optInt("retCode");
                            if (retCode == 0) {
                                JSONObject data = response.optJSONObject("jData");
                                // The article title replaces the title from the intent.
                                // onReceivedTitle and the share button read it later.
                                mTitle = data.optString("sTitle");
                                setActivityTitle(mTitle);
                                String time = data.optString("dtReleaseTime");
                                String content = data.optString("sContent");
                                // Wraps the article in a full HTML page. The viewport meta and the
                                // img rule fit images to the screen width. The title and release
                                // time go into the h4 header, and the content goes into the
                                // newsCon div as raw HTML without escaping.
                                content = "<html><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0\"><head>" +
                                        "<style>img{width: 100% !important;height: auto !important; margin:0 auto;}html,body{background: #f8f8f8;margin:0; padding:0;overflow: hidden;}h4 {" +
                                        "color:#2a2a2a;font-size: 18px;padding: 5px 20px;line-height: 1.5;border: 1pxsolid #e0e0e0;border-width: 1px 0;background: #fff;}" +
                                        ".newsCon" +
                                        "{padding: 0 20px 20px; " +
                                        "margin-top:-20px;font-size: 16px;color: #000;line-height: 1.5;overflow:hidden;}</style></head><body>" +
                                        "<h4><span class=\"hot\">" +
                                        mTitle + "</span><br><font size=3 color=\"#a5a5a5\" style=\"font-weight: 400;\">" + time + "</font></h4>" +
                                        "<div class=\"newsCon\">" + content + "</div>";
                                // Player iframes are added after the article body. Navigation to
                                // URLs that start with the player prefix is caught in
                                // shouldOverrideUrlLoading and opens VideoActivity instead.
                                String str = "<iframe frameborder=\"0\" width=\"100%\" height=\"100%\" src=\"http://v.qq.com/iframe/player.html?vid=o00196ykx5s&tiny=0&auto=0\" allowfullscreen></iframe>";
                                str+="<style>.newsvideo{position:relative;width:100%;height:0;padding:0 0 56.25%;}.innervideo{width:100%;height:100%;position:absolute;top:0;left:0;} " +
                                        "</style><div class=\"newsvideo\">" +
                                        "<div class=\"innervideo\"><iframe src=\"http://v.qq.com/iframe/player.html?vid=o00196ykx5s&amp;tiny=1&amp;auto=0\" " +
                                        "allowtransparency=\"allowtransparency\" width=\"100%\" height=\"100%\" frameborder=\"0\"></iframe></div>" +
                                        "</div>";
                                content+=str;
                                content += "<iframe src=\"http://v.qq.com/iframe/player.html?vid=o00196ykx5s&tiny=1&auto=0\" " +
                                        "allowtransparency=\"allowtransparency\" width=\"100%\" height=\"100%\" frameborder=\"0\"></iframe>";
                                content += "</body></html>";
                                // about:blank serves as both the base URL and the history URL, so
                                // relative links inside the content have no real origin to resolve
                                // against.
                                mWebView.loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", "about:blank");
                                // The loading view switches to content only on retCode 0. The
                                // error listener below only logs and leaves mBgPageView as it was.
                                mBgPageView.showContent();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CLog.d(TAG, "error " + error.getMessage());
                }
            });
            // Queues the request through Mho with this activity's class name as the tag.
            Mho.getInstance().load(getClass().getName(), request);
        } else {
            String url = mUrl;
            if (mIsSig) {
                // Asks for a ticket refresh, then removes all WebView cookies so the new page does
                // not carry cookies from an earlier session. Any failure in the cookie calls is
                // printed and loading goes on.
                TGTUtils.refreshTicket(getApplicationContext(), 32);
                try {
                    CookieSyncManager.createInstance(this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String uin = ConfigManager.getInstance().getStringConfig("account_name");
                // With no stored ticket, getBaseUrl returns "", so the page loads mUrl alone.
                // Otherwise the result is
                // "...jump?keyindex=19&daid=8&clientuin=<uin>&clientkey=<sig>&u1=" followed by
                // mUrl, which is appended without encoding here.
                url = getBaseUrl(uin) + mUrl;
            }
            CLog.i(TAG, "loadUrl " + url);
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The back icon is replaced by a close icon with 14dp padding. Tapping it blanks the
        // WebView and finishes the activity, so it leaves the screen at once, while the back key
        // walks the page history first.
        ImageView back = (ImageView) findViewById(R.id.mho_action_bar_back);
        if (back != null) {
            back.setImageResource(R.drawable.webview_close);
            int padding = DensityUtil.dip2px(getApplicationContext(), 14);
            back.setPadding(padding, padding, padding, padding);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWebView != null) {
                        mWebView.loadUrl("");
                    }
                    finish();
                }
            });
        }
        // Shows mTitle again on each start before reloading.
        mTitleTx.setText(mTitle);
        load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is parsed from a string. If parsing throws, only the hardware
            // acceleration flag is skipped and the error is logged.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                // 表示该Activity下的WebView可以使用硬件加速
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            CLog.i(TAG, "can't open hardware accelerated:" + e.getMessage());
        }
        setContentView(R.layout.webview_x);
        // BgPageView switches between the tips layout and the WebView. It starts in the loading
        // state until load or a page event calls showContent.
        mBgPageView = new BgPageView(this, ((LinearLayout) findViewById(R.id.tips_layout)), findViewById(R.id.tgt_id_webview));
        mBgPageView.showLoading();
        mTitleTx = (TextView) findViewById(R.id.mho_action_bar_title);
        mWebView = (WebView) findViewById(R.id.tgt_id_webview);

        // The order matters: handleIntent fills the fields that initShare's click handler and
        // onStart's load read, and initWebView installs the clients and the bridge before onStart
        // first calls load.
        handleIntent();
        initWebView();
        initShare();
    }

    /**
     * A missing extra falls back to type 123001, no signing, and a null title and URL.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra("key_webview_type", 123001);
            mTitle = intent.getStringExtra("key_webview_title");
            setActivityTitle(mTitle);
            mUrl = intent.getStringExtra("open_url");
            mIsSig = intent.getBooleanExtra("open_url_with_sig", false);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 获取wtlogin登录态
    ///////////////////////////////////////////////////////////////////////////

    protected String getBaseUrl(String account) {
        // Returns "" when no ticket is stored for the account, so callers that concatenate still
        // get the bare target URL. The built URL ends in "&u1=" so the caller can add the target.
        Ticket st = ConfigManager.getInstance().getWtloginTicket(account, 32);
        String tempUrl = "";
        if (st == null) {
            return tempUrl;
        }
        StringBuilder sb = new StringBuilder();
        final String keyIndex = "19";
        final String daId = "8";
        sb.append("http://ptlogin2.qq.com/jump").append("?keyindex=").append(keyIndex).append("&daid=").append(daId);
        sb.append("&clientuin=" + account).append("&clientkey=").append(util.buf_to_string(st._sig)).append("&u1=");
        tempUrl = sb.toString();
        return tempUrl;
    }

    protected String addParamToUrl(String url, String uin) {
        String destUrl = url;
        try {
            String separator = "?";
            try {
                URL ret = new URL(url);
                String query = ret.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    separator = "&";
                }
            } catch (MalformedURLException e) {
            }

            // 加上参数
            destUrl = url + separator + "uin=" + URLEncoder.encode(uin, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // do nothing
        }
        return destUrl;
    }

    public class JavaScriptInterface {

        @JavascriptInterface
        public void refreshTicket(final String url) {
            CLog.e(TAG, "refreshTicket:" + url);
            // Needs mCurrentAccount. When it is null, the call is logged and does nothing.
            if (mCurrentAccount == null) {
                CLog.e(TAG, "refreshTicket:mCurrentAccount is null");
                return;
            }
            final String account = "" + mCurrentAccount.f_uin;
            // Uses the shared Mho.mLoginHelper when it exists; otherwise a new helper is built for
            // this call only.
            WtloginHelper wtloginHelper = Mho.mLoginHelper;
            if (wtloginHelper == null) {
                wtloginHelper = new WtloginHelper(Mho.getAppContext());
            }
            wtloginHelper.SetListener(new WtloginListener() {
                @Override
                public void OnGetStWithoutPasswd(String uin, long dwSrcAppid, long dwDstAppid, int dwMainSigMap, long dwSubDstAppid,
                                                 WUserSigInfo userSigInfo,
                                                 int ret, ErrMsg errMsg) {
                    if (ret == 0) {
                        try {
                            mWebView.loadUrl(getBaseUrl(account) + URLEncoder.encode(addParamToUrl(url, account), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The ticket request goes out only when IsUserHaveA1 is true for this app id.
            // Otherwise the listener never fires and the page sees no response.
            if (wtloginHelper.IsUserHaveA1(account, 1600000374L)) {
                wtloginHelper.GetStWithoutPasswd(account, 1600000374L, 1600000374L, 1L, 1052768, new WUserSigInfo());
            }
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void showFunctionButton(String text, String url) {
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void hideFunctionButton() {
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void showZoomImage(String url) {
            // Opens ScaleImageActivity with the image URL passed as an extra.
            Intent intent = new Intent(XWebviewActivity.this, ScaleImageActivity.class);
            intent.putExtra(ScaleImageActivity.IMAGE_URL, url);
            startActivity(intent);
        }

    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setActivityTitle(mTitle);
                mTitleTx.setText(mTitle);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // While the activity is finishing, this returns true, so the WebView shows no
                // alert dialog.
                return isFinishing() || super.onJsAlert(view, url, message, result);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                CLog.i(TAG, "跳转的url:" + url);
                boolean isInterceptor = false;
                if (url.startsWith("http://v.qq.com/iframe/player.html")) {
                    isInterceptor = true;
                    Uri uri = Uri.parse(url);
                    String vid = uri.getQueryParameter("vid");
                    VideoActivity.start(XWebviewActivity.this,vid,url);
                } else if (url.startsWith("callfunc://")) {
                    isInterceptor = true;
                } else if (url.startsWith("mqqapi://")) {
                    isInterceptor = true;
                    try {
                        // startActivity throws when no installed app handles the scheme. The catch
                        // turns that into a toast asking the user to install the app.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast("请安装手机QQ");
                    }
                } else if (url.startsWith("weixin://")) {
                    isInterceptor = true;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast("请安装微信");
                    }
                }else {
                    // Records the navigation target, so a later share and the reload on the next
                    // onStart both use the page the user last opened.
                    mUrl = url;
                }
                return isInterceptor;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only logs the page's cookies for diagnostics and changes nothing.
                CookieManager cookieManager = CookieManager.getInstance();
                String cookieStr = cookieManager.getCookie(url);
                CLog.i(TAG, "onPageFinished: " + url);
                CLog.i(TAG, "onPageFinished: " + cookieStr);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the content 500 ms after any page starts, whether or not it later finishes
                // or fails.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBgPageView.showContent();
                    }
                }, 500);
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The retry button first remembers the current URL and blanks the view. After 200
                // ms it clears the history, so back does not return to the blank entry, then
                // reloads the remembered URL.
                mBgPageView.showLoadException(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String url = view.getUrl();
                        view.loadUrl("");
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.clearHistory();
                                view.loadUrl(url);
                                mBgPageView.showContent();
                            }
                        }, 200);
                    }
                });
            }
        });
        // Downloads are never saved in the app. The URL is passed to whichever app handles
        // ACTION_VIEW, and the call is skipped with a log line when none exists.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CLog.d("TGT", "default browser is uninstalled!");
                }
            }
        });
        // Remote WebView debugging is turned on only for debuggable builds on KitKat or later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {//4.4或以上
            WebView.setWebContentsDebuggingEnabled(true);//webview可以调试 默认false
        }

        WebSettings setting = mWebView.getSettings();

        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setJavaScriptEnabled(true); //设置可以支持脚本
        setting.setAllowFileAccess(true);  //允许WebView使用File协议
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持自动适应所有的屏幕大小
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);  //是否支持缩放，默认true
        setting.setBuiltInZoomControls(true);  //是否使用内置缩放机制
        setting.setSupportMultipleWindows(false);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setting.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        }
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        // Below API 19 the database path is set by hand. Newer releases manage it themselves.
        if (Build.VERSION.SDK_INT < 19) {
            final File databasePath = this.getDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
            setting.setDatabasePath(databasePath.getPath());
        }

        setting.setAppCacheEnabled(true);
        // Long.MAX_VALUE places no app-side limit on the application cache, which lives in the
        // private "cache" directory.
        setting.setAppCacheMaxSize(Long.MAX_VALUE);
        setting.setAppCachePath(this.getDir("cache", Context.MODE_PRIVATE).getPath());
        setting.setGeolocationEnabled(true);

        String ua = setting.getUserAgentString();
        CLog.i(TAG, "user agent string : " + ua);
        // Replaces one device brand token in the user agent for three casings. Each replacement
        // starts from the original ua, so if more than one casing is present, only the last
        // matching branch's result is kept.
        if (ua.contains("CoolPad")) {
            setting.setUserAgentString(ua.replaceAll("CoolPad", "Xiaomi"));
        }
        if (ua.contains("coolpad")) {
            setting.setUserAgentString(ua.replaceAll("coolpad", "xiaomi"));
        }
        if (ua.contains("COOLPAD")) {
            setting.setUserAgentString(ua.replaceAll("COOLPAD", "XIAOMI"));
        }
        try {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        // The bridge is available to every page this WebView loads, since JavaScript is enabled
        // above.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "GameHelper");
    }

    /**
     * Creates the ShareCenter only once per instance. onActivityResult and onNewIntent depend on
     * it.
     */
    private void initShare() {
        if (mShare == null) {
            mShare = new ShareCenter(this, getIntent());
        }
        // 显示分享图标
        ImageView ic = (ImageView) findViewById(R.id.mho_action_bar_action_icon);
        ic.setVisibility(View.VISIBLE);
        ic.setImageResource(R.drawable.ic_news_share);
        ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the static title and targetUrl on every tap. For news, the link is built
                // from the article id in mUrl; otherwise it is the last page URL recorded by
                // shouldOverrideUrlLoading.
                title = mTitle;
                if (mType == 123002) {
                    targetUrl = "http://portal.example/app/news.htm?from=app&iInfoId=" + mUrl;
                } else {
                    targetUrl = mUrl;
                }
                handleShareRequest();
            }
        });
    }

    private void handleShareRequest() {
        final DialogBuilder builder = DialogBuilder.getInstance(this);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a ShareCenter, a tap only closes the dialog.
                if (mShare == null) {
                    if (builder != null)
                        builder.dismiss();
                } else {
                    switch (view.getId()) {

                        case R.id.mho_share_qzone:
                            mShare.sendQQFriend(
                                    XWebviewActivity.this, title, targetUrl,
                                    desc, SHARE_PARAM_IMG);
                            break;

                        case R.id.mho_share_timeline:
                            mShare.sendWeiXin(true, targetUrl, title,
                                    desc, getResources(),
                                    R.drawable.mho_app);
                            break;

                        case R.id.mho_share_weixin:
                            mShare.sendWeiXin(false, targetUrl, title,
                                    desc, getResources(),
                                    R.drawable.mho_app);
                            break;

                        case R.id.mho_share_weibo:
                            mShare.sendWeibo(
                                    XWebviewActivity.this, targetUrl, title,
                                    desc, getResources(),
                                    R.drawable.mho_app);
                            break;

                        default:
                            break;
                    }
                }
            }
        };
        View v = LayoutInflater.from(this).inflate(
                R.layout.mho_dialog_share, null, false);
        View qzone = v.findViewById(R.id.mho_share_qzone);
        View timeline = v.findViewById(R.id.mho_share_timeline);
        View weixin = v.findViewById(R.id.mho_share_weixin);
        View weibo = v.findViewById(R.id.mho_share_weibo);
        qzone.setOnClickListener(clickListener);
        timeline.setOnClickListener(clickListener);
        weixin.setOnClickListener(clickListener);
        weibo.setOnClickListener(clickListener);
        // Buttons appear only for share targets that ShareCenter reports as installed. Weibo is
        // always hidden, so its case can only run if the button is made visible elsewhere.
        if (ShareCenter.hadMobileQQ || ShareCenter.hadQZone) {
            qzone.setVisibility(View.VISIBLE);
        } else {
            qzone.setVisibility(View.GONE);
        }
        weibo.setVisibility(View.GONE);

        if (ShareCenter.hadWeiXin) {
            timeline.setVisibility(View.VISIBLE);
            weixin.setVisibility(View.VISIBLE);
        } else {
            timeline.setVisibility(View.GONE);
            weixin.setVisibility(View.GONE);
        }
        // A slide-from-bottom dialog with the share layout as its content.
        builder.setTarget(false)
                .withEffect(DialogBuilder.EffectTypes.SlideBottomWithoutAlpha)
                .withDialogBackground(R.drawable.mho_dialog_bg)
                .withDismissButtonResource(R.drawable.mho_dialog_dismiss)
                .setCustomView(v).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 适配分享回调
        mShare.regQQCallback(requestCode, resultCode, data); // QQ callback
        mShare.regQZoneCallback(requestCode, resultCode, data); // QZone callback
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent for later readers. handleIntent is not called again, so mType, mUrl
        // and mTitle keep their values.
        setIntent(intent);
        if (mShare != null)
            mShare.onNewIntent(intent, this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 系统回调
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onBackPressed() {

        // The back key walks back through the WebView history before it leaves the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops loading and detaches the WebView from its parent before destroying it, and does
        // this before super.onDestroy. The cast expects the parent to be a ViewGroup.
        if (mWebView != null) {
            mWebView.stopLoading();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Read by the bridge's refreshTicket, which does nothing while this is null.
     */
    private Role mCurrentAccount;

    @Override
    public String getBarTitle() {
        return "详情";
    }

    /**
     * These public static share fields are shared by all instances. title and targetUrl keep their
     * defaults only until the first share tap, and desc and imgUrl are not reassigned in this
     * class.
     */
    public static String targetUrl = DEFAULT_URL;
    public static String title = "哇塞，我已经收集了这么多勋章，你敢来和我比比吗？！";
    public static String desc = "怪物猎人OL官方APP - 掌上狩猎部";
    public static String imgUrl = "http://img.example/images/app/share_icon.png";
}
