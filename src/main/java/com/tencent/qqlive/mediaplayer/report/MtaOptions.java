/*
 * Configures the StatConfig statistics library on the first call only, and exposes a shared
 * reported-info object that carries the app key. initMTAConfig sets the channel, the store and
 * retry limits, then chooses instant sending with debug output in debug mode, or sending on app
 * launch with debug output and automatic exception capture off otherwise.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;

import com.tencent.omg.stat.StatConfig;
import com.tencent.omg.stat.StatReportStrategy;
import com.tencent.omg.stat.StatSpecifyReportedInfo;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

public class MtaOptions
{

    //MTA注册的appkey
    private static final String MTA_APPKEY = "YOUR_MTA_APPKEY";
    private static boolean mHaveInit = false;

    public static final StatSpecifyReportedInfo MTASPECIFYINFO = getMtaSpecifyReportedInfo();

    private static StatSpecifyReportedInfo getMtaSpecifyReportedInfo()
    {
        StatSpecifyReportedInfo info = new StatSpecifyReportedInfo();
        info.setAppKey(MTA_APPKEY);
        return info;
    }

    /**
     * 进行mta的相关初始化操作，只执行一次
     */
    public static void initMTAConfig(Context context, boolean debugMode)
    {
        if (mHaveInit) return;

        // The flag is set before any configuration call, so later calls return at once even if one
        // of those calls throws.
        mHaveInit = true;

        // 设置渠道号
        StatConfig.setInstallChannel(String.valueOf(VcSystemInfo.getMarketId(context)));

        StatConfig.setMaxStoreEventCount(1024);

        // 发送失败的时候重试次数
        StatConfig.setMaxSendRetryCount(3);

        if (debugMode) {
            StatConfig.setDebugEnable(debugMode);
            //测试环境下发送策略。即时发送
            StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
        } else {
            //关闭DEBUG日志
            StatConfig.setDebugEnable(false);
            //正式环境关闭异常捕获使用
            StatConfig.setAutoExceptionCaught(false);
            StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
        }
    }
}
