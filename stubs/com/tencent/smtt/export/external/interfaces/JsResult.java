/*
 * Stand-in for the X5 web view's JsResult: the answer handle of a page's JS dialog, handed to
 * com.tencent.smtt.sdk.WebChromeClient.onJsAlert. Wraps the platform's android.webkit.JsResult.
 */
package com.tencent.smtt.export.external.interfaces;

/**
 * There is no confirm or cancel here, though X5's JsResult has both.
 */
public class JsResult {

    private final android.webkit.JsResult mResult;

    public JsResult(android.webkit.JsResult result) {
        mResult = result;
    }
}
