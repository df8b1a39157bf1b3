/*
 * Stand-in for the X5 web view's WebChromeClient. The stand-in WebView's inner
 * android.webkit.WebChromeClient calls these with the outer com.tencent.smtt.sdk.WebView.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** false: the platform shows the alert itself. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
