/*
 * Holds shared HTTP settings and URL helpers: connect and read timeout tables with three slots
 * that callers can tune within bounds, a user agent string, and functions that append retry or
 * common query parameters or swap a URL's host for a backup host. The timeout arrays and userAgent
 * are public, static and mutable, so every user sees changes made through the setters or by direct
 * assignment. The URL helpers only build strings.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpHelper
{

    private static final String TAG = "HttpHelper";

    public static final int firstConnTimeOut = 3 * 1000;
    public static final int firstReadTimeOut = 6 * 1000;
    public static final int secondConnTimeOut = 3 * 1000;
    public static final int secondReadTimeOut = 6 * 1000;
    public static final int thirdConnTimeOut = 6 * 1000;
    public static final int thirdReadTimeOut = 9 * 1000;

    /**
     * Slots 0 to 2 start from the first, second and third constants; the setters overwrite slots
     * in place and leave the constants unchanged.
     */
    public static final int[] connectTimeOut = new int[]{firstConnTimeOut, secondConnTimeOut, thirdConnTimeOut};
    public static final int[] readTimeOut = new int[]{firstReadTimeOut, secondReadTimeOut, thirdReadTimeOut};

    private static String defaultUserAgent = "qqlive4Android/" + TencentVideo.getAppVersionName() + "  Dalvik (Android "
            + Build.VERSION.RELEASE + ";" + Build.MODEL + ")";
    public static String userAgent = defaultUserAgent;

    private static final String bakPrefix = "bk";
    private static final String bakSpecialPrefix = "bk.";
    private static final String SPECIAL_DOMAIN = "zb.v.qq.com";

    public static void setConnectTimeOut(int first, int second, int third)
    {
        // A value is accepted only when strictly between 1000 and 50000; anything else, such as 0
        // or 50000, keeps that slot's previous value.
        if (first > 1000 && first < 50000)
        {
            connectTimeOut[0] = first;
        }

        if (second > 1000 && second < 50000)
        {
            connectTimeOut[1] = second;
        }

        if (third > 1000 && third < 50000)
        {
            connectTimeOut[2] = third;
        }
    }


    public static void setReadTimeOut(int first, int second, int third)
    {
        // Unlike the connect setter, 0 is accepted here, so the valid range is 0 to 49999.
        if (first >= 0 && first < 50000)
        {
            readTimeOut[0] = first;
        }

        if (second >= 0 && second < 50000)
        {
            readTimeOut[1] = second;
        }

        if (third >= 0 && third < 50000)
        {
            readTimeOut[2] = third;
        }
    }

    public static String urlAddRetryParam(String url, int retryTime, int errCode)
    {
        String result = null;
        if (url != null)
        {
            StringBuilder sb = new StringBuilder(url);
            // "?" is added only when missing, and the pairs always start with "&", so "p" with
            // retry 2 and code 500 becomes "p?&cgi_retry_times=2&cgi_retry4code=500"; a null url
            // returns null.
            if (!url.contains("?"))
            {
                sb.append("?");
            }
            sb.append("&cgi_retry_times=").append(String.valueOf(retryTime));
            sb.append("&cgi_retry4code=").append(String.valueOf(errCode));
            result = sb.toString();
        }
        return result;
    }

    /**
     * 添加mp,lp,api接口通用的参数；
     */
    public static String urlAddGeneralKey(String url)
    {
        String result = url;
        if (!TextUtils.isEmpty(url))
        {
            StringBuilder sb = new StringBuilder(url);
            if (!url.contains("?"))
            {
                sb.append("?");
            }
            // Each check is a plain substring test on the whole URL, so a URL that already
            // contains "newplatform" also counts as having "platform" and gets neither pair
            // appended.
            if (!url.contains("guid="))
            {
                try
                {
                    sb.append("&guid=").append(URLEncoder.encode(TencentVideo.getStaGuid(), "UTF-8"));
                }
                catch (UnsupportedEncodingException e)
                {
                    // If the guid cannot be encoded, its pair is skipped but the remaining pairs
                    // are still added.
                    LogUtil.e(TAG, e);
                }
            }
            if (!url.contains("platform"))
            {
                sb.append("&platform=").append("10303");
            }
            if (!url.contains("newplatform"))
            {
                sb.append("&newplatform=").append("10303");
            }
            result = sb.toString();
        }
        return result;
    }

    public static String getBkDomain(String oldUrl) {
        try {
            Uri uri = Uri.parse(oldUrl);
            String host = uri.getHost();
            if (host != null) {
                String bkHost = null;
                // The special domain gets a "bk." prefix and every other host a bare "bk", so host
                // "a.b" becomes "bka.b".
                if (host.equals(SPECIAL_DOMAIN)) {
                    bkHost = bakSpecialPrefix + host;
                } else {
                    bkHost = bakPrefix + host;
                }
                // String.replace swaps every occurrence of the host text anywhere in the URL, not
                // only in the authority.
                String bkUrl = oldUrl.replace(host, bkHost);
                return bkUrl;
            }
        } catch (Exception e) {

        }
        // A URL with no host, or one that throws while parsing, is returned unchanged.
        return oldUrl;
    }
}
