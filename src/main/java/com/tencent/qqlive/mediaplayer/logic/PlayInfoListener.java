/*
 * Receives the play manager's callbacks for one MediaPlayerManager and mostly reads and writes
 * that manager's fields directly. onPlayInfoData accepts a video-info result only for the current
 * playId while the request is in flight, fills the quality and report records, and then picks one
 * of three paths by ad state. It starts the video now, waits out the ad timeout through
 * AdTimeoutTask, or keeps the result while an ad is still under way. onPlayInfoError reports the
 * failure, stops and detaches the play session, and routes the error to callOnErrorCB. The
 * remaining methods answer position, buffer, clip and ad-time queries from the manager's players,
 * or forward clip events to reportManager.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.os.Looper;

import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.Utils;

class PlayInfoListener implements IPlayListener {
    final MediaPlayerManager manager;

    PlayInfoListener(MediaPlayerManager player) {
        this.manager = player;
    }

    @Override
    public void onPlayInfoData(int playID, IGetvinfoResult data) {
        // Both info callbacks lock the manager's byteBuffer, so a result and an error are handled
        // one at a time; the nested onPlayInfoError call below re-enters the same monitor, which
        // Java permits.
        synchronized (this.manager.byteBuffer) {
            // getvinfoResult is stored only after the state and id checks pass.
            // A result is only acted on while the info request is in flight (STATE_CGIING) and its
            // playID matches the current one.
            if (MediaPlayerManager.PlayerMgrState.STATE_CGIING != this.manager.playerState2) {
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onPlayInfoData, state error: " + this.manager.playerState2 + " playId: " + playID + ", data is null: " + (data == null));
            } else if (playID != this.manager.playId) {
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onPlayInfoData, id not equal error, returnID: " + playID);
            } else {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onPlayInfoData, adState: " + this.manager.preAdState + " playId: " + playID + ", data is: " + (data == null));
                this.manager.getvinfoResult = data;
                this.manager.playerState2 = MediaPlayerManager.PlayerMgrState.STATE_CGIED;
                this.manager.qualityReport.resetStats(0, 0, 0, 0, 0, 0);
                this.manager.reportManager.finishGetVInfo(0, data);
                // A null result counts as a failure even though the state has already moved to
                // STATE_CGIED. The playId still matches, so onPlayInfoError runs its full teardown
                // with code 10005, which ends in callOnErrorCB(230, ...).
                if (data == null) {
                    this.manager.bufferingState = 3;
                    this.manager.liveType = 6;
                    onPlayInfoError(playID, 10005);
                } else {
                    if (this.manager.eventListener != null) {
                        // Listener calls go straight through on the main looper, or when there is
                        // no handler; otherwise they are posted to the handler. The same test
                        // recurs for each notification below.
                        if (this.manager.handler == null || Looper.myLooper() == Looper.getMainLooper()) {
                            this.manager.eventListener.onInfo(this.manager, 26, Integer.valueOf(this.manager.getvinfoResult.getDuration()));
                        } else {
                            this.manager.handler.post(new DurationNotifyTask(this));
                        }
                    }
                    this.manager.qualityReport.setProgType(data.getProgType());
                    this.manager.qualityReport.setPaych(data.getPaych());
                    this.manager.qualityReport.setDuration(data.getDuration());
                    this.manager.qualityReport.setFileSize((int) data.getFileSize());
                    this.manager.qualityReport.setVideoFormat(data.getVideoFormat());
                    int cdn = Utils.optInt(data.getCDNID(), 0);
                    this.manager.qualityReport.setCdnId(cdn);
                    this.manager.qualityReport.setPlayUrl(data.getPlayURL());
                    this.manager.reportManager.setVurl(data.getPlayURL());
                    // Example: download type 4 reports dltype 2, type 3 reports 3, and every other
                    // type reports 1.
                    if (4 == data.getDownloadType()) {
                        this.manager.reportManager.setDltype(2);
                    } else if (3 == data.getDownloadType()) {
                        this.manager.reportManager.setDltype(3);
                    } else {
                        this.manager.reportManager.setDltype(1);
                    }
                    // For local play the end time is set to the start time, so the info request is
                    // recorded as taking no time.
                    if (this.manager.isLocalPlay) {
                        this.manager.reportManager.setVinfoEndTime(this.manager.reportManager.getVinfoStartTime());
                    }
                    this.manager.reportManager.setVodFormat(data.getVideoFormat());
                    this.manager.reportManager.setTpay(data.getPaych());
                    this.manager.bufferingState = 2;
                    // cdn is reused here. It now holds the mapped download type, which is logged
                    // through formatNames and stored as liveType.
                    cdn = PlayerStrategy.mapDownloadType(data);
                    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onPlayInfoData(playId=%d) format=(Svr=%s)", Integer.valueOf(this.manager.playId), this.manager.describeId(this.manager.formatNames, cdn));
                    this.manager.liveType = cdn;
                    this.manager.qualityReport.setBufferingState(this.manager.bufferingState);
                    // The play-count report is sent only for network play. As in onPlayInfoError,
                    // bitrateIndex goes back to 1 after the report.
                    if (!this.manager.isLocalPlay) {
                        Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报", "获取正片信息结束上报播放量");
                        this.manager.qualityReport.reportPlay(this.manager.context, null, this.manager.bufferingState, 8, this.manager.bitrateIndex, this.manager.errorRetry, MediaPlayerManager.reportSeq, this.manager.isHotPointVideo, this.manager.playerVideoInfo.getExtraParamsMap());
                        this.manager.bitrateIndex = 1;
                    }
                    // Example: with getAdTimeout 5 the timeout is 5000 ms; if the info request
                    // took 1200 ms since cgiStartTime, AdTimeoutTask is posted 3800 ms later. If
                    // it took 6000 ms, the ad is abandoned at once.
                    long currentCostTime = System.currentTimeMillis() - this.manager.cgiStartTime;
                    if (this.manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_CGIING) {
                        int timeout = MediaPlayerConfig.getAdConfigByCid(this.manager.playerVideoInfo.getCid()).getAdTimeout * 1000;
                        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onPlayInfoData, ad cgiing, timeout: " + timeout + ", use time: " + currentCostTime);
                        if (currentCostTime < ((long) timeout)) {
                            // the ad request is still running: give it the rest of its timeout before playing
                            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onPlayInfoData vod cgi reach，need wait:" + (((long) timeout) - currentCostTime));
                            this.manager.handler.postDelayed(new AdTimeoutTask(this), ((long) timeout) - currentCostTime);
                        } else {
                            // The teardown is wrapped in its own try, so an ad player that throws
                            // still lets the ad be marked done and the video start.
                            if (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.manager.preAdState && this.manager.adPlayer != null) {
                                try {
                                    this.manager.adPlayer.CloseAd();
                                    this.manager.adPlayer.release();
                                    this.manager.adPlayer = null;
                                } catch (Exception e) {
                                    Logger.printException("MediaPlayerMgr", e);
                                }
                            }
                            this.manager.preAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
                            this.manager.handleVInfoResult(data);
                        }
                    } else {
                        // With no ad pending, the video starts at once; onVideoPreparing is
                        // announced only when an ad has finished, not when there was none.
                        if (this.manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_DONE || this.manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_NONE) {
                            if (this.manager.eventListener != null && this.manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_DONE) {
                                if (this.manager.handler == null || Looper.myLooper() == Looper.getMainLooper()) {
                                    this.manager.eventListener.onVideoPreparing(this.manager);
                                } else {
                                    this.manager.handler.post(new OwnerNotifyRunnable(this));
                                }
                            }
                            this.manager.handleVInfoResult(data);
                        } else {
                            // An ad is preparing or playing, so the result is kept for later. Only
                            // in full screen is the MP4 download started early.
                            this.manager.getvinfoResult = data;
                            if (this.manager.isFullScreen) {
                                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onPlayInfoData, start prepared download ,getvinfo cig too late, mIsPreparedDownload: " + this.manager.isFirstFrame);
                                // isFirstFrame is set before prepareMP4, so a later result for the
                                // same session will not start the download again.
                                if (!this.manager.isFirstFrame) {
                                    this.manager.isFirstFrame = true;
                                    FactoryManager.getPlayManager().prepareMP4(playID);
                                    // When preloading is allowed and the player's own engine is
                                    // available, playVideoAfterAd(true) is also started ahead of
                                    // the ad's end.
                                    if (MediaPlayerConfig.PlayerConfig.isAllowPreloadVideo && PlayerStrategy.isSelfPlayerAvailable(this.manager.context)) {
                                        if (this.manager.handler == null || Looper.myLooper() == Looper.getMainLooper()) {
                                            this.manager.playVideoAfterAd(true);
                                        } else {
                                            this.manager.handler.post(new OwnerResetRunnable(this));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlayInfoError(int playID, int error) {
        synchronized (this.manager.byteBuffer) {
            // The play report, stats reset and finishGetVInfo run before the playId check, so they
            // happen even for an error from an older request.
            Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报", "获取正片信息结束上报播放量");
            this.manager.qualityReport.reportPlay(this.manager.context, null, error, 8, this.manager.bitrateIndex, this.manager.errorRetry, MediaPlayerManager.reportSeq, this.manager.isHotPointVideo, this.manager.playerVideoInfo.getExtraParamsMap());
            this.manager.bitrateIndex = 1;
            this.manager.qualityReport.resetStats(0, 0, 0, 0, 0, 0);
            this.manager.reportManager.finishGetVInfo(error, null);
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onPlayInfoError (playId:" + playID + ", errorCode:" + this.manager.describeId(this.manager.errorNames, error) + ")");
            // An error for a playId other than the current one stops here, leaving the current
            // session untouched.
            if (playID != this.manager.playId) {
                Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "onPlayInfoError() downloadMgr handle differ!! mPlayID=" + this.manager.playId + ", playId=" + playID);
                return;
            }
            int pn = 0;
            // The result is fetched for any id, but the server error code pn is read only for
            // positive ids; otherwise it stays 0. The play is then stopped and the listener
            // detached, so no further callbacks arrive for it.
            IGetvinfoResult result = FactoryManager.getPlayManager().getVideoInfo(playID);
            if (playID > 0) {
                pn = FactoryManager.getPlayManager().getErrorCode(playID);
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(playId=%d), err:%d", Integer.valueOf(playID), Integer.valueOf(pn));
                FactoryManager.getPlayManager().stopPlay(playID);
                FactoryManager.getPlayManager().setPlayListener(null);
            }
            // Error 10006 is reported as code 101 with the server code pn and, when present, the
            // fetched info. Every other error is reported as 230 carrying the original error.
            if (10006 == error) {
                if (result == null) {
                    this.manager.callOnErrorCB(101, pn, pn, 0, "", null);
                } else {
                    TVK_NetVideoInfo parseInfo = null;
                    try {
                        // A parse failure is only logged, so parseInfo stays null and the error is
                        // still reported.
                        parseInfo = this.manager.parseVideoInfo(result.getXml());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, parse error!");
                    }
                    // The raw text is passed on only when it contains an XML declaration;
                    // otherwise null is passed, together with whatever parseInfo holds.
                    if (result == null || result.getXml() == null || !result.getXml().contains("<?xml")) {
                        this.manager.callOnErrorCB(101, pn, pn, 0, null, parseInfo);
                    } else {
                        this.manager.callOnErrorCB(101, pn, pn, 0, result.getXml(), parseInfo);
                    }
                }
            } else {
                this.manager.callOnErrorCB(230, error, pn, 0, "", null);
            }
        }
    }

    @Override
    public void onPlayError(int playID) {
        // Only logs; any handling of a play error happens elsewhere.
        Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onPlayError id:" + playID);
    }

    @Override
    public void onPlayProgress(long currentPosition, long duration) {
    }

    @Override
    public long getCurrentPosition() {
        return this.manager.getCurrentPostion();
    }

    @Override
    public long getPlayerBufferLength() {
        // Without an active player, the buffer length is 0.
        if (this.manager.player != null) {
            return this.manager.player.getBufferLength();
        }
        return 0;
    }

    @Override
    public int getCurrentPlayClipNo() {
        // Without an active player, the clip number is 0.
        if (this.manager.player != null) {
            return this.manager.player.getCurrentClipNo();
        }
        return 0;
    }

    @Override
    public long getAdvRemainTime() {
        long remainTime = 0;
        // The result is 0 unless an ad player exists and the ad state is AD_STATE_PLAYING.
        if (this.manager.adPlayer != null && MediaPlayerManager.VideoAdState.AD_STATE_PLAYING == this.manager.preAdState) {
            remainTime = this.manager.adPlayer.getRemainTime();
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "getAdvRemainTime, remainTime: " + remainTime + ", mPreAdState: " + String.valueOf(this.manager.preAdState));
        return remainTime;
    }

    @Override
    public void onCurrentPlayClipDownLoadFinish(int downloadType, int vinfoRet) {
        // Clip events are dropped while reportManager is null.
        if (this.manager.reportManager != null) {
            this.manager.reportManager.onCurrentPlayClipDownLoadFinish(downloadType, vinfoRet);
        }
    }

    @Override
    public void onCurrentPlayClipConnectFailed(int clipNo) {
        if (this.manager.reportManager != null) {
            this.manager.reportManager.onCurrentPlayClipConnectFailed(clipNo);
        }
    }

    @Override
    public void onCurrentPlayClipConnectSuccess(int clipNo) {
        if (this.manager.reportManager != null) {
            this.manager.reportManager.onCurrentPlayClipConnectSuccess(clipNo);
        }
    }
}
