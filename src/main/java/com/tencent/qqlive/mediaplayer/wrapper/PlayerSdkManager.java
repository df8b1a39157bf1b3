/*
 * Holds the player SDK's process-wide state in static fields behind one lazily built instance.
 * initSdk runs its setup steps once, in a fixed order: authorization, global and local player
 * config, module update check, download config, reporting, a first config pull, then a Timer that
 * runs PlayerLooperTask every 30 minutes, and finally CKeyFacade. Each step's elapsed time is
 * logged. The setters store static values that other code reads later. setDebugEnable only affects
 * the reporting setup if it is called before initSdk, because initSdk reads debugEnabled at that
 * step.
 */
package com.tencent.qqlive.mediaplayer.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.httpproxy.apiinner.DownloadConfig;
import com.tencent.moduleupdate.ModuleUpdater2;
import com.tencent.qqlive.mediaplayer.api.TVK_ISDKInitBrige;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.auth.AuthManager;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.config.FileConfigLoader;
import com.tencent.qqlive.mediaplayer.config.HostConfigManager;
import com.tencent.qqlive.mediaplayer.config.LocalConfigReader;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.ad.AdPlayerFactory;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.report.MtaOptions;
import com.tencent.qqlive.mediaplayer.uicontroller.api.ControllerFactory;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.util.Timer;

/**
 * SDK接口类
 */
public class PlayerSdkManager implements TVK_ISDKInitBrige {

    /**
     * Built on first use by getInstance; every other field is static, so the instance carries no
     * state of its own.
     */
    private static PlayerSdkManager instance = null;

    private static String fileTag = "TVK_SDKMgr.java";
    private static String logTag = "MediaPlayerMgr";
    // 标识SDK是否已经初始化
    private static boolean sdkInitialized = false;
    // 用来标识是否用本地配置文件的形式进行播放器的初始化工作
    private static boolean useFileConfig = false;
    // 刷新配置的Timer
    private static Timer refreshTimer = null;

    /**
     * Passed to MtaOptions.initMTAConfig inside initSdk, and also returned by isDebugEnabled.
     */
    private static boolean debugEnabled = false;
    /**
     * Null until setHostConfigBeforeInitSDK stores a value; getHostConfig returns it.
     */
    private static String hostConfig;

    /**
     * 获取实例，保证上下文的单一性，确保初始化在同一个上下文中
     *
     * @return SDKManager单一实例
     */
    public synchronized static PlayerSdkManager getInstance() {

        // getInstance is synchronized on the class, so two threads racing here cannot create two
        // instances.
        if (null == instance) {
            instance = new PlayerSdkManager();
        }

        return instance;
    }

    private PlayerSdkManager() {

    }

    /**
     * SDK初始化
     *
     * @param context     Android应用程序上下文
     * @param platform    平台名
     * @param clientVersion 版本号
     */
    @Override
    public synchronized void initSdk(Context context, String platform, String clientVersion) {
        // The flag is set before any step runs, so later calls return at once. If a step below
        // throws, the flag stays true and no later call retries. Because initSdk is synchronized,
        // a concurrent caller waits until the first call finishes.
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        long tm0 = System.currentTimeMillis();
        long tm1 = 0;
        long tm2 = 0;
        long tm3 = 0;
        long tm4 = 0;
        long tm5 = 0;
        long tm6 = 0;
        long tm7 = 0;

        // 初始化授权信息
        AuthManager.authorize(context, platform);

        // 初始化配置信息
        TencentVideo.init(context, "");
        
        // 初始化PlayerConfig配置信息
        if (context != null) {
            try {
                // Any exception from reading or parsing is swallowed, so a bad local config file
                // does not stop the rest of initialization. An empty result skips parsing.
                String localPlayerConfig = LocalConfigReader.readLocalConfig(context.getApplicationContext());
                Logger.log(fileTag, 0, 40, logTag, "[PlayerConfig]localPlayerConfig = "
                        + localPlayerConfig);
                if (!TextUtils.isEmpty(localPlayerConfig)) {
                    MediaPlayerConfig.parsePlayerConfig(localPlayerConfig);
                }

            } catch (Throwable e) {
            }
        }
        tm1 = System.currentTimeMillis();

        // Each tmN value only feeds a log line. For example, tm0 = 1000 and tm1 = 1250 log 250 ms
        // for the auth step.
        Logger.log("SDKMgr", 0, 40, "MediaPlayerMgr", "Init SDK, 1 auth, times: " + (tm1 - tm0));

        // 初始化升级管理
        long tm10 = System.currentTimeMillis();
        ModuleUpdater2.checkUpdate(context);
        tm2 = System.currentTimeMillis();
        Logger.log("SDKMgr", 0, 40, "MediaPlayerMgr", "Init SDK, 2 update, times: " + (tm2 - tm10));

        long tm20 = System.currentTimeMillis();
        // 初始化下载配置
        DownloadConfig.init(context, clientVersion);
        tm3 = System.currentTimeMillis();
        Logger.log("SDKMgr", 0, 40, "MediaPlayerMgr", "Init SDK, 4 download, times: " + (tm3 - tm20));

        // 初始化上报
        long stat1 = System.currentTimeMillis();
        MtaOptions.initMTAConfig(context, debugEnabled);
        tm4 = System.currentTimeMillis();
        Logger.log("SDKMgr", 0, 40, "MediaPlayerMgr", "Init SDK, 5 static, times: " + (tm4 - stat1));

        // 首次进行配置文件的拉取工作
        long cfgl = System.currentTimeMillis();
        // The ad player and ad config are set up only when the strategy flag is on. The player
        // config is updated in every case.
        if (PlayerStrategy.strategyEnabled) {
            AdPlayerFactory.init();
            MediaPlayerConfig.updateAdConfig();
        }
        MediaPlayerConfig.updatePlayerConfig();
        // 开启异步线程进行配置拉取工作
        if (refreshTimer != null) {
            // Cancelling any earlier timer keeps a single refresh thread, even though
            // sdkInitialized normally keeps this code from running twice.
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshTimer = new Timer();
        // A delay of 0 makes the first pull start at once on the Timer's own thread. The period of
        // 1800000 ms is 30 minutes, and with schedule it is measured from the start of the
        // previous run.
        refreshTimer.schedule(new PlayerLooperTask(), 0, 1800000);
        tm5 = System.currentTimeMillis();
        Logger.log("SDKMgr", 0, 40, "MediaPlayerMgr", "Init SDK, 6 get config, times: " + (tm5 - cfgl));

        long tm40 = System.currentTimeMillis();
        CKeyFacade.instance().init(context);
        tm6 = System.currentTimeMillis();
        Logger.log("SDKMgr", 0, 40, "MediaPlayerMgr", "Init SDK, 7 ckey, times: " + (tm6 - tm40));

        tm7 = System.currentTimeMillis();

        Logger.log("SDKMgr", 0, 40, "MediaPlayerMgr", "Init SDK all times: " + (tm7 - tm0));
    }

    @Override
    public void setOnLogListener(TVK_SDKMgr.OnLogListener onLogListener) {
    	Logger.setOnLogListener(onLogListener);
    }
    /**
     * 获取鉴权状态
     *
     * @return true:鉴权通过，false:鉴权未通过
     */
    @Override
    public boolean isAuthorized() {
        return AuthManager.isAuthorized();
    }

    /**
     * 播放器SDK版本
     *
     * @return SDK版本名称
     */
    @Override
    public String getSdkVersion() {
        return PlayerStrategy.getSdkVersion();
    }

    /**
     * 获取平台
     *
     * @return 平台名
     */
    @Override
    public String getPlatform() {
        return PlayerStrategy.getPlatformKey();
    }

    /**
     * 在SDK初始化之前调用，使用本地配置文件进行播放器的初始化
     */
    @Override
    public void useFileConfigBeforeInitSDK(Context context) {
        // The flag is set before the file loads and is read back through isUseFileConfig.
        useFileConfig = true;
        FileConfigLoader.load(context);
    }

    @Override
    public void setHostConfigBeforeInitSDK(String host) {
        hostConfig = host;
        HostConfigManager.setHostConfig(host);
    }

    /**
     * 设置唯一的ID
     * 
     * @param guid
     *            唯一标识
     */
    @Override
    public synchronized void setGuid(String guid) {
        TencentVideo.setStaGuid(guid, true);
    }

    @Override
    public void setDebugEnable(boolean enable) {
        debugEnabled = enable;
    }

    @Override
    public boolean isUseFileConfig() {
        return useFileConfig;
    }

    /**
     * Static counterpart of isAuthorized, for callers that have no instance at hand.
     */
    public static boolean isSdkAuthorized() {
        return AuthManager.isAuthorized();
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static String getHostConfig() {
        return hostConfig;
    }

    @Override
    public void setExtraMapInfo(String key, Object obj) {
        // Only the key "assetPath", matched case-insensitively, is handled. A null, empty or
        // different key is ignored.
        if (TextUtils.isEmpty(key) || !key.equalsIgnoreCase("assetPath")) {
            return;
        }

        try {
            // A non-String value throws ClassCastException, which is caught and logged below. A
            // null or empty path only logs the failure message.
            String assetPath = (String) obj;
            if (!TextUtils.isEmpty(assetPath)) {
                // The same path goes to both the controller factory and the ad player factory, so
                // both read assets from one place.
                ControllerFactory.setCustomControllerName(assetPath);
                AdPlayerFactory.setAssetPath(assetPath);
                Logger.log("SDKMgr", 0, 40, "MediaPlayerMgr", "Init AssetsPath Successed, : " + assetPath);
            } else {
                Logger.log("SDKMgr", 0, 20, "MediaPlayerMgr", "Init AssetsPath Failed : assets file do not exist");
            }
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }

    }
}
