/*
 * Stand-in for the X5 web view's extension interface, the type of
 * com.tencent.smtt.sdk.WebView.getX5WebViewExtension(). The stand-in has no X5 core, so that
 * method returns null and nothing implements this.
 */
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {

    int getQQBrowserVersion();
}
