package com.tencent.qqlive.mediaplayer.player;

import java.util.TimerTask;

/**
 * The 400 ms tick of the buffering check.
 */
class BufferingEventTask extends TimerTask {
    final SystemMediaPlayer player;

    BufferingEventTask(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.checkBufferingEvent();
    }
}
