package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * A platform player error: the player thread resets and releases the player and forwards the
 * error as message 1006, with the position and the state it happened in.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {
    final SystemMediaPlayer player;

    ErrorListener(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        LogUtil.log("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "onError, what: " + what + ", extra: " + extra + ", state: " + player.state);
        player.cancelPreparingTimer();
        if (player.playerHandler != null) {
            Message message = Message.obtain(player.playerHandler);
            message.what = 6;
            message.obj = 1006;
            message.arg1 = player.currentPosition;
            message.arg2 = player.state.ordinal();
            message.sendToTarget();
        }
        return true;
    }
}
