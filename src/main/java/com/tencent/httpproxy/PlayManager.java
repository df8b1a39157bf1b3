/*
 * Exposes the IPlayManager API by forwarding to a download facade fetched at construction, once
 * the download configuration is initialised. Starting a play takes one of two paths. In TV mode a
 * fresh TvPlayManager is built per call and given a PlayListenerProxy plus the cookie and open-API
 * values this class keeps; its play-info callback later starts playback on the facade. Otherwise
 * the facade plays directly. URL building and preparation first ask the facade for the video info
 * and pick the MP4 or HLS variant from its download type. setCookie, setOpenApi and
 * setPlayListener must come before a TV start, because the stored copies are read only when the
 * TvPlayManager is built.
 */
package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.httpproxy.api.DownloadFacadeEnum;
import com.tencent.httpproxy.apiinner.DownloadConfig;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.tvproxy.TvPlayManager;
import com.tencent.qqlive.mediaplayer.wrapper.PlayerSdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards almost every call to the IDownloadFacade from FacadeFactory. It keeps its own copies of
 * the cookie, the open-API credentials and the play listener, because the TV path hands them to a
 * new TvPlayManager on each start.
 */
public class PlayManager implements IPlayManager {
    /**
     * Log tags passed to Logger.log when a non-TV play starts.
     */
    static private String sourceFile = "PlayManager.java";
    static private String moduleName = "androidP2P";

    /**
     * Package-private so PlayListenerProxy can call startPlayTV on it when play info arrives.
     */
    IDownloadFacade playerDelegate = null;
    private String cookie = "";
    private String openApiAppId = "";
    private String openApiToken = "";
    private String openApiUserId = "";
    private String openApiPlatform = "";
    /**
     * Package-private: PlayListenerProxy reads it on each callback, so replacing it here also
     * redirects proxies already handed out.
     */
    IPlayListener playListener = null;


    public PlayManager() {
        // The configuration is initialised at most once, and before the facade is fetched, so the
        // facade sees it ready.
        if (!DownloadConfig.IsInit())
            DownloadConfig.initDowload();
        playerDelegate = FacadeFactory.getAutoFacade();
    }

    @Override
    public void setPlayCapacity(int playCapacity) {
        playerDelegate.setPlayCapacity(playCapacity);
    }

    @Override
    public int startOnlineOrOfflinePlay(int requestUrlType, String playParams, String vid, String refer, boolean needCache, boolean needProxy,
                                        String extraHeader, int seekTimeMs, Map<String, String> playExtInfo)
            throws Exception {
        if (PlayerSdkManager.isSdkAuthorized() == false) {//无鉴权状态抛出异常，不继续执行
            throw new Exception();
        }
        int errorCode = -1;
        if (DownloadConfig.isTv) {
            // A new TvPlayManager per start; the proxy captures this request's parameters so the
            // later play-info callback can start playback with them.
            TvPlayManager downloadDelegate = new TvPlayManager();
            downloadDelegate.setPlayListener(new PlayListenerProxy(this, requestUrlType, playParams, vid, needCache));
            downloadDelegate.setCookie(cookie);
            downloadDelegate.setOpenApi(openApiUserId, openApiToken, openApiPlatform, openApiAppId);


            // A null map is replaced, but a caller's map is changed in place: after the call it
            // holds otype=xml.
            if (playExtInfo == null) {
                playExtInfo = new HashMap<String, String>();
            }
            playExtInfo.put("otype", "xml");

            errorCode = downloadDelegate.startOnlineOrOfflinePlay(requestUrlType, playParams, vid, refer, needCache, needProxy, extraHeader, seekTimeMs, playExtInfo);
        } else {
            com.tencent.qqlive.mediaplayer.utils.Logger.log(sourceFile, 68, 40, moduleName, "startPlay vid:" + vid + ", useCacheFlag:" + seekTimeMs);

            errorCode = playerDelegate.startPlayEx_V5(requestUrlType, playParams, vid, refer, needCache, needProxy, extraHeader, seekTimeMs, playExtInfo);
        }
        return errorCode;
    }

    @Override
    public String startAdvPlay(String shotID) throws Exception {
        if (PlayerSdkManager.isSdkAuthorized() == false) {//无鉴权状态抛出异常，不继续执行
            throw new Exception();
        }
        return playerDelegate.startPlayMutliPlay(shotID);
    }

    @Override
    public void stopPlay(int engineType) {

        playerDelegate.stopPlay(engineType);
    }

    @Override
    public void prepareMP4(int engineType) {
        IGetvinfoResult getvinfoResult = playerDelegate.getVideoInfo(engineType);
        if (getvinfoResult == null)
            return;
        // Download types HTTP (1), MP4_5MIN (4) and MP4_20MIN (5) take the MP4 path and HLS (3)
        // the HLS path; any other value, such as MP4_PLAY_DOWNLOAD (6), leaves nothing prepared.
        switch (getvinfoResult.getDownloadType()) {
            case DownloadFacadeEnum.HTTP:
            case DownloadFacadeEnum.MP4_5MIN:
            case DownloadFacadeEnum.MP4_20MIN:
                playerDelegate.prepareMP4(engineType);
                break;
            case DownloadFacadeEnum.HLS:
                playerDelegate.prepareHLS(engineType);
                break;
            default:
                break;
        }
    }

    @Override
    public String buildPlayURLMP4(int engineType, boolean shouldPrepare) {
        String url = "";
        IGetvinfoResult getvinfoResult = playerDelegate.getVideoInfo(engineType);
        // Without video info, or for a download type outside the switch, the result is the empty
        // string rather than null.
        if (getvinfoResult == null)
            return url;
        switch (getvinfoResult.getDownloadType()) {
            case DownloadFacadeEnum.HTTP:
            case DownloadFacadeEnum.MP4_5MIN:
            case DownloadFacadeEnum.MP4_20MIN:
                url = playerDelegate.buildPlayURLMP4(engineType, shouldPrepare);
                break;
            case DownloadFacadeEnum.HLS:
                url = playerDelegate.buildPlayURLHLS(engineType);
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    public String buildCaptureImageURLMP4(int engineType, boolean dlnaCapture) {
        return playerDelegate.buildCaptureImageURLMP4(engineType, dlnaCapture);
    }

    @Override
    public String[] buildPlayURLMP4Back(int engineType) {
        String[] backurl = null;
        IGetvinfoResult getvinfoResult = playerDelegate.getVideoInfo(engineType);
        // Unlike buildPlayURLMP4, this returns null when there is no video info or the download
        // type is not handled.
        if (getvinfoResult == null)
            return backurl;
        switch (getvinfoResult.getDownloadType()) {
            case DownloadFacadeEnum.HTTP:
            case DownloadFacadeEnum.MP4_5MIN:
            case DownloadFacadeEnum.MP4_20MIN:
                backurl = playerDelegate.buildPlayURLMP4Back(engineType);
                break;
            case DownloadFacadeEnum.HLS:
                backurl = playerDelegate.buildPlayURLHLSBack(engineType);
                break;
            default:
                break;
        }
        return backurl;
    }

    @Override
    public int getErrorCode(int engineType) {

        return playerDelegate.getErrorCode(engineType);
    }

    @Override
    public IGetvinfoResult getVideoInfo(int engineType) {

        return playerDelegate.getVideoInfo(engineType);
    }


    @Override
    public boolean isLocalVideo(int engineType) {

        return playerDelegate.isLocalVideo(engineType);
    }

    @Override
    public long getCurrentOffset(int engineType) {

        return playerDelegate.getCurrentOffset(engineType);
    }

    @Override
    public long getTotalOffset(int engineType) {

        return playerDelegate.getTotalOffset(engineType);
    }

    @Override
    public void setAdvDownloadListener(IAdvDownloadListener advDownloadListener) {


        playerDelegate.setAdvDownloadListener(advDownloadListener);
    }

    @Override
    public void setPlayListener(IPlayListener playListener) {
        // Kept here as well as on the facade so the TV path can reach it through each
        // PlayListenerProxy.
        this.playListener = playListener;
        playerDelegate.setPlayListener(playListener);
    }

    @Override
    public void setPrepareListener(IPrepareListener prepareListener) {
        playerDelegate.setPrepareListener(prepareListener);
    }

    @Override
    public ITimecostReport getTimecostReport(int engineType) {

        return playerDelegate.getTimecostReport(engineType);
    }

    @Override
    public void setCookie(String cookie) {
        // Stored so later TV starts can pass it to their own TvPlayManager.
        this.cookie = cookie;
        playerDelegate.setCookie(cookie);
    }

    @Override
    public void setOpenApi(String openID, String accessToken, String pf, String appId) {
        // The stored values are later passed to TvPlayManager.setOpenApi in user id, token,
        // platform, app id order, matching this method's parameters.
        openApiAppId = appId;
        openApiPlatform = pf;
        openApiToken = accessToken;
        openApiUserId = openID;
        playerDelegate.setOpenApi(openID, accessToken, pf, appId);

    }

    @Override
    public int getDWType() {

        return playerDelegate.getDWType();
    }

    @Override
    public int getDlnaUrl(int engineType, String videoType, String dlnaSocket,
                          String extraHeader, boolean needVdnDownloadCB,
                          boolean needRedirect, String dlnaMode,
                          Map<String, String> playExtInfo) {


        return 0;
    }

    @Override
    public int setNextVid(Context context, String vid, String formatID, boolean isDTD, boolean isTV) {
        com.tencent.qqlive.mediaplayer.utils.Logger.log(null, 30, 40, "PlayManager", "PlayManager setNextVid:" + vid + "," + formatID);
        TVK_PlayerVideoInfo playerVideoInfo = new TVK_PlayerVideoInfo();
        // The info is marked as a hot-point video before PlayerStrategy derives both the numeric
        // definition and the format id string from formatID; both go to the facade with the vid.
        playerVideoInfo.setHotPointVideo(true);
        int definition = PlayerStrategy.selectVideoFormat(context, playerVideoInfo, formatID);
        String tvkFormatId = PlayerStrategy.resolveDefinition(context, playerVideoInfo, formatID);
        return playerDelegate.setNextVid(definition, vid, tvkFormatId, isDTD, isTV);
    }

    /*
     * 设置播放错误码，仅TV生效
     */
    @Override
    public int setErrorCode(int errorcode, int error_msg) {

        // Returns 0 whether or not the call was forwarded.
        if (DownloadConfig.isTv)
            playerDelegate.setErrorCode(errorcode, error_msg);
        return 0;
    }
}
