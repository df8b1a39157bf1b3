package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;

/**
 * The platform player's buffering start and end become messages 21 and 22, unless the player
 * watches the position for stalls itself.
 */
class InfoListener implements MediaPlayer.OnInfoListener {
    final SystemMediaPlayer player;

    InfoListener(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaplayer, int what, int extra) {
        if (player.isAllowCheckBufferByPosition() || player.callbackHandler == null) {
            return false;
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            player.callbackHandler.sendEmptyMessage(21);
            return true;
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            player.callbackHandler.sendEmptyMessage(22);
            return true;
        }
        return false;
    }
}
