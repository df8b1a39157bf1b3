package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * Logs how far the platform player has buffered (the player reports no buffer percent itself).
 */
class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final SystemMediaPlayer player;

    BufferingUpdateListener(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
        LogUtil.log("SystemMediaPlayer.java", 0, 50, "MediaPlayerMgr", "onBufferingUpdate, percent: " + percent);
    }
}
