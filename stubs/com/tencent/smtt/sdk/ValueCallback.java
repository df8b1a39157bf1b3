/*
 * Stand-in for the X5 web view's ValueCallback (as android.webkit.ValueCallback):
 * the answer of com.tencent.smtt.sdk.WebView.evaluateJavascript.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
