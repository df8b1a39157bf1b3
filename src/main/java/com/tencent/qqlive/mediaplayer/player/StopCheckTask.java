package com.tencent.qqlive.mediaplayer.player;

import java.util.TimerTask;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * Watchdog of stop(): when the player thread has not stopped the player in time, the waiting
 * caller is let go.
 */
class StopCheckTask extends TimerTask {
    final SystemMediaPlayer player;

    StopCheckTask(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        LogUtil.log("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "stop timeout, state: " + player.state);
        if (player.lock != null) {
            player.lock.open();
        }
    }
}
