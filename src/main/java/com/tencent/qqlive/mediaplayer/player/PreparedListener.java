package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * Marks the player PREPARED, moves to the start position, and tells callbackHandler (message 2).
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final SystemMediaPlayer player;

    PreparedListener(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        player.cancelPreparingTimer();
        // A prepare that ends after a stop is dropped.
        if (player.state != IPlayerBase.PlayerState.PREPARING) {
            LogUtil.log("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "onPrepared, state error: " + player.state);
            return;
        }
        player.state = IPlayerBase.PlayerState.PREPARED;
        player.duration = mediaplayer.getDuration();
        if (player.hasStartPosition) {
            mediaplayer.seekTo(player.startPosition);
        }
        if (player.callbackHandler != null) {
            player.callbackHandler.sendEmptyMessage(2);
        }
    }
}
