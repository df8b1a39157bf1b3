/*
 * Delayed task that PlayInfoListener posts when video info arrives while the ad request is still
 * running. It fires once the rest of the ad timeout has passed and re-reads the manager's state at
 * that moment. If video info is still marked received and the ad state is requesting, done or
 * none, it announces preparing, drops an ad player that is still requesting, marks the ad done and
 * plays the stored getvinfoResult. Any exception is logged and swallowed, so a failure here never
 * escapes into the handler.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class AdTimeoutTask implements Runnable {
    final PlayInfoListener listener;

    AdTimeoutTask(PlayInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (MediaPlayerManager.PlayerMgrState.STATE_CGIED == this.listener.manager.playerState2 && (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.listener.manager.preAdState || MediaPlayerManager.VideoAdState.AD_STATE_DONE == this.listener.manager.preAdState || MediaPlayerManager.VideoAdState.AD_STATE_NONE == this.listener.manager.preAdState)) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onPlayInfoData vod timeout, need play video");
                if (this.listener.manager.eventListener != null) {
                    this.listener.manager.eventListener.onVideoPreparing(this.listener.manager);
                }
                // Only an ad still in its request phase is torn down, and the field is nulled
                // after release so that checks such as getAdvRemainTime see no ad player.
                if (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.listener.manager.preAdState && this.listener.manager.adPlayer != null) {
                    this.listener.manager.adPlayer.CloseAd();
                    this.listener.manager.adPlayer.release();
                    this.listener.manager.adPlayer = null;
                }
                // The ad is marked done before the stored result is handed on, which is the same
                // order onPlayInfoData uses when the timeout has already run out.
                this.listener.manager.preAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
                this.listener.manager.handleVInfoResult(this.listener.manager.getvinfoResult);
            } else if (this.listener.manager.preAdState != MediaPlayerManager.VideoAdState.AD_STATE_PLAYING && this.listener.manager.preAdState != MediaPlayerManager.VideoAdState.AD_STATE_PREPARING && this.listener.manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARED) {
            }
        } catch (Exception e) {
            Logger.printException("MediaPlayerMgr", e);
        }
    }
}
