package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * The end of the video: the player thread resets and releases the player and forwards message
 * 0 (completion), as a seek to the end does.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final SystemMediaPlayer player;

    CompletionListener(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        LogUtil.log("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onCompletion, state: " + player.state);
        if (player.playerHandler != null) {
            Message message = Message.obtain(player.playerHandler);
            message.what = 6;
            message.obj = 0;
            message.sendToTarget();
        }
    }
}
