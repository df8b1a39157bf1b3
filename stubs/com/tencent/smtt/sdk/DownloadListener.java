/*
 * Stand-in for the X5 web view's DownloadListener (as android.webkit.DownloadListener); the
 * stand-in WebView forwards the platform web view's downloads to it.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
