/*
 * Stand-in for the X5 web view (com.tencent.smtt.sdk.WebView), whose browser core cannot be had:
 * a FrameLayout holding one android.webkit.WebView, to which each call is forwarded. Its
 * WebViewClient, WebChromeClient and DownloadListener are called from the platform web view's
 * callbacks with this outer view. There is no X5 core, so getX5WebViewExtension() is null.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.JsResult;

import java.util.Map;

/**
 * Each callback of the platform view is forwarded to whichever WebViewClient or WebChromeClient is
 * set at that moment, since the inner clients are fixed in the constructor and read the fields
 * each time; with none set, shouldOverrideUrlLoading and onJsAlert give false, so the platform
 * view loads the URL and shows the alert itself.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView mWebView;
    private WebSettings mSettings;
    private WebViewClient mClient;
    private WebChromeClient mChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, false);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        this(context, attrs, defStyleAttr, null, privateBrowsing);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javascriptInterfaces,
                   boolean privateBrowsing) {
        super(context, attrs, defStyleAttr);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return mClient != null && mClient.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                if (mClient != null) {
                    mClient.onPageStarted(WebView.this, url, favicon);
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (mClient != null) {
                    mClient.onPageFinished(WebView.this, url);
                }
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                                        String failingUrl) {
                if (mClient != null) {
                    mClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
                }
            }
        });
        mWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (mChromeClient != null) {
                    mChromeClient.onReceivedTitle(WebView.this, title);
                }
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                if (mChromeClient != null) {
                    mChromeClient.onProgressChanged(WebView.this, newProgress);
                }
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                                     android.webkit.JsResult result) {
                return mChromeClient != null
                        && mChromeClient.onJsAlert(WebView.this, url, message, new JsResult(result));
            }
        });
        if (javascriptInterfaces != null) {
            for (Map.Entry<String, Object> e : javascriptInterfaces.entrySet()) {
                mWebView.addJavascriptInterface(e.getValue(), e.getKey());
            }
        }
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void setWebViewClient(WebViewClient client) {
        mClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
    }

    public void setDownloadListener(final DownloadListener listener) {
        mWebView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(mWebView.getSettings());
        }
        return mSettings;
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback == null ? null : new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                resultCallback.onReceiveValue(value);
            }
        });
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void destroy() {
        mWebView.destroy();
    }

    /** Removes the web page's own child views, as the X5 view does; the platform view stays. */
    @Override
    public void removeAllViews() {
        mWebView.removeAllViews();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }
}
