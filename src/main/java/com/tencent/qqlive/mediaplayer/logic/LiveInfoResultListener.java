/*
 * Receives live-info results for a MediaPlayerManager and decides when the live video starts
 * relative to the pre-roll ad. Results count only while the manager is in STATE_CGIING. A success
 * stores the info, moves to STATE_CGIED and updates switch settings and reports. It then posts
 * AdTimeoutRunnable, AdSucceedRunnable or AdDoneRunnable to the manager's handler. A failure is
 * turned into an error-code pair and reported through callOnErrorCB.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.live.LivePlayer;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.mediaplayer.utils.Logger;

class LiveInfoResultListener
        implements LivePlayer.LiveInfoListener
{
    final MediaPlayerManager manager;

    LiveInfoResultListener(MediaPlayerManager paramMediaPlayerManager)
    {
        this.manager = paramMediaPlayerManager;
    }

    @Override
    public void onGetLiveInfoSucceed(LiveProgInfo paramLiveProgInfo) {
        // A result that arrives after the state has moved on is logged and ignored. This check has
        // to come before any change to the manager.
        if (this.manager.playerState2 != MediaPlayerManager.PlayerMgrState.STATE_CGIING) {
            Logger.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onGetLiveInfoSucceed, state error: " + String.valueOf(this.manager.playerState2));
        }
        else if (paramLiveProgInfo == null) {
            Logger.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onGetLiveInfoSucceed, proginfo is null ");
        }else {
            long l;
            // The live key is given to danmuController only when the key is non-empty and the
            // controller exists.
            if ((paramLiveProgInfo != null) && (!TextUtils.isEmpty(paramLiveProgInfo.getLiveKey())) && (this.manager.danmuController != null))
            {

                this.manager.danmuController.setLiveKey(paramLiveProgInfo.getLiveKey());
            }
            // A cdn id of 0 leaves the cdn id already reported in place.
            if (paramLiveProgInfo.getCdnId() != 0) {
                this.manager.qualityReport.setCdnId(paramLiveProgInfo.getCdnId());
            }
            this.manager.qualityReport.setStreamInfo(0, 0, 0, 0, 0, 0);
            // Stored before any runnable is posted, because each of them replays from
            // manager.liveProgInfo.
            this.manager.liveProgInfo = paramLiveProgInfo;
            this.manager.playerState2 = MediaPlayerManager.PlayerMgrState.STATE_CGIED;
            this.manager.reportManager.finishGetVInfo(0, null);

            this.manager.lastSwitchTime = System.currentTimeMillis();
            this.manager.switchTimeoutSec = paramLiveProgInfo.getSwitchTimeout();
            // Switching again is allowed only for a stream that supports time-shift. That means a
            // non-zero start time, a positive time-shift duration, a live type other than 1, a
            // time-shift flag of 1 and a time-shift URL. If any test fails, the flag is cleared.
            if ((paramLiveProgInfo.getStartTime() != 0L) && (paramLiveProgInfo.getTimeShiftDuration() > 0) && (paramLiveProgInfo.getLiveType() != 1) && (paramLiveProgInfo.getTimeShiftFlag() == 1) && (paramLiveProgInfo.getTimeShiftUrl() != null))
            {
                this.manager.canSwitchAgain = true;
            }
            else
            {
                this.manager.canSwitchAgain = false;
            }
            // Time taken by the request, compared with the per-cid ad timeout in milliseconds. For
            // example, a 5 s timeout gives 5000, so a result after 1200 ms posts AdTimeoutRunnable
            // with a 3800 ms delay.
            l = System.currentTimeMillis() - this.manager.cgiStartTime;
            int i = MediaPlayerConfig.getAdConfigByCid(this.manager.playerVideoInfo.getCid()).getAdTimeout * 1000;
            Logger.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onGetLiveInfoSucceed, ad cgiing, timeout: " + i + ", use time: " + l);
            if (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.manager.preAdState)
            {
                if (l < i)
                {
                    Logger.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onGetLiveInfoSucceed, live cgi reach，need wait:" + (i - l));
                    // Returning here leaves the ad running. AdTimeoutRunnable decides later
                    // whether to cut it off.
                    this.manager.handler.postDelayed(new AdTimeoutRunnable(this), i - l);
                    return;
                }

                // The timeout has already passed, so the ad request is dropped. Errors from
                // closing it are only logged, so playback still goes ahead.
                if (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.manager.preAdState) {
                    try
                    {
                        if (this.manager.adPlayer != null)
                        {
                            this.manager.adPlayer.CloseAd();
                            this.manager.adPlayer.release();
                            this.manager.adPlayer = null;
                        }
                    }
                    catch (Exception localException2)
                    {
                        Logger.printException("MediaPlayerMgr", localException2);
                    }
                }
                this.manager.preAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
                this.manager.handler.post(new AdSucceedRunnable(this));

                return;
            }


            // In other ad states, such as playing, nothing is posted, so the video is not started
            // from this callback.
            if ((this.manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_DONE) || (this.manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_NONE))
            {
                this.manager.handler.post(new AdDoneRunnable(this));
                return;
            }
        }
    }

    @Override
    public void onGetLiveInfoFailed(LiveProgInfo paramLiveProgInfo) {
        if (this.manager.playerState2 != MediaPlayerManager.PlayerMgrState.STATE_CGIING) {
            Logger.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onGetLiveInfoFailed, state error: " + String.valueOf(this.manager.playerState2));
            return;
        }
        Logger.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onGetLiveInfoFailed, get live info failed, module: " + paramLiveProgInfo.getErrModule() + ", retCode: " + paramLiveProgInfo.getRetCode());
        this.manager.reportManager.finishGetVInfo(0, null);
        this.manager.qualityReport.setStreamInfo(0, 0, 0, 0, 0, 0);
        if (paramLiveProgInfo.getCdnId() != 0) {
            this.manager.qualityReport.setCdnId(paramLiveProgInfo.getCdnId());
        }

        int i;
        int errorCode;
        TVK_NetVideoInfo videoInfo = null;

        // Module 10001 marks a success with a rejected return code. Its retCode becomes the detail
        // code, and the raw CGI response is parsed for video info. Any other module, such as 10000
        // from onFailure, gives codes 123 and 103 with no video info.
        if (paramLiveProgInfo.getErrModule() == 10001) {
            i = paramLiveProgInfo.getRetCode();
            try {
                videoInfo = this.manager.parseLiveCgiResponse(paramLiveProgInfo.getCgiResponse());
                Logger.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onGetLiveInfoFailed, cgi Error: ");
                errorCode = 104;
            }
            catch (Exception localException2) {
                localException2.printStackTrace();
                Logger.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onGetLiveInfoFailed, parse live cgi exception!" + localException2.getMessage());
                errorCode = 104;
            }
        }else {
            errorCode = 123;
            i = 103;
        }
        this.manager.callOnErrorCB(errorCode, i, 0, 0, "", videoInfo);
    }
}
