package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;

/**
 * Ends a seek: the state leaves its _SEEKING variant, an open buffering episode ends (message
 * 22), and callbackHandler gets message 1.
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final SystemMediaPlayer player;

    SeekCompleteListener(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaplayer) {
        if (player.state == IPlayerBase.PlayerState.STARTED_SEEKING) {
            player.state = IPlayerBase.PlayerState.STARTED;
        } else if (player.state == IPlayerBase.PlayerState.PAUSED_SEEKING) {
            player.state = IPlayerBase.PlayerState.PAUSED;
        }
        if (player.buffering) {
            player.cancelBufferTimer();
            if (player.callbackHandler != null) {
                player.callbackHandler.sendEmptyMessage(22);
            }
        }
        if (player.callbackHandler != null) {
            player.callbackHandler.sendEmptyMessage(1);
        }
    }
}
