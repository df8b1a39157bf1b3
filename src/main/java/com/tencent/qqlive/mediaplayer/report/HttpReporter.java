/*
 * Forwards request timings and request failures to the Statistic singleton after sampling and
 * cleaning the message. Duration reports can be thinned by a sampling switch. Exception reports
 * get a cause prefix, a default text or truncation, and the short overload derives the error code
 * and message from a Throwable before delegating. Each report path catches Throwable, so reporting
 * never throws into the caller.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;

import org.apache.http.client.ClientProtocolException;

public class HttpReporter
{

    /**
     * 上报接口耗时统计
     *
     * @param connectSeconds
     *            连接耗时
     * @param readSeconds
     *            收取耗时
     * @param retryTimes
     *            重试次数
     */
    public static void reportDuration(Context context, int cgi, String domainUrl, int connectSeconds, int readSeconds,
                                      int retryTimes, int statusCode)
    {
        /**
         *  getRandomReportDuration() 为 1 时按10%随机上报，
                其他值全部上报。
         */
        int per = (int) (Math.random() * 10);
        // per is 0 to 9 with equal chance; when the switch returns 1 only per 0 passes, about one
        // call in ten, while any other switch value reports every call.
        if (!(TencentVideo.getRandomReportDuration() == 1 && per != 0)){
            try
            {
                Statistic.getInstance().reportDuration(cgi, connectSeconds, readSeconds, retryTimes, domainUrl);
                if (context == null)
                {
                    context = TencentVideo.getContext();
                }
                if (!TextUtils.isEmpty(domainUrl))
                {
                }
            }
            catch (Throwable e)
            {

            }
        }
    }

    /**
     * 异常上报接口
     */
    public static void reportException(Context context, int cgi, int errc, String domainUrl, String exceptionMes,
                                       Throwable t, boolean lastTry)
    {
        try
        {
            if (context == null)
            {
                context = TencentVideo.getContext();
            }
            // For a ClientProtocolException the text of its cause is put in front of the given
            // message.
            if (t != null && t instanceof ClientProtocolException)
            {
                if (t.getCause() != null && t.getCause().toString() != null)
                {
                    exceptionMes = t.getCause().toString() + exceptionMes;
                }

            }
            int lastFlag = lastTry ? 1 : 0;
            // Empty messages get a fixed default text; messages longer than 1002 characters are
            // cut to their first 1000, so lengths 1001 and 1002 pass whole.
            if (TextUtils.isEmpty(exceptionMes))
            {
                exceptionMes = "android exception  msg is null";
            }
            else if (exceptionMes.length() > 1002)
            {
                exceptionMes = exceptionMes.substring(0, 1000);
            }
            Statistic.getInstance().reportException(cgi, errc, domainUrl, exceptionMes, lastFlag);
        }
        catch (Throwable th)
        {

        }
    }

    /**
     * 异常上报接口
     */
    public static void reportException(int cgi, String domainUrl, Throwable t, boolean isLastException) {
        int errCode = ErrorCodeHelper.getErrCodeByThrowable(t);
        // A null Throwable gives an empty message, which the main overload replaces with its
        // default text; the null context there falls back to the app context.
        String error = t == null ? "" : t.toString();
        reportException(null, cgi, errCode, domainUrl, error, t, isLastException);
    }
}
