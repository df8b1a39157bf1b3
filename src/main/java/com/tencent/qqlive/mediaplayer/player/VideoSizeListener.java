/*
 * Handles size changes from the Android MediaPlayer. It stores the new width and height on the
 * player, resizes the video view once the state is past preparation and not stopped, and forwards
 * the size as message 3 to the callback handler. Android view work belongs on the main thread, so
 * a callback from another looper posts a SetFixedSizeTask to mainHandler instead of resizing
 * directly.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class VideoSizeListener implements android.media.MediaPlayer.OnVideoSizeChangedListener {
    final SystemMediaPlayer player;

    VideoSizeListener(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaplayer, int i, int j) {
        // The size is stored even in states where the view is not resized, so SetFixedSizeTask and
        // later code read the latest values.
        player.videoWidth = i;
        player.videoHeight = j;
        if (player.videoView != null && player.state != IPlayerBase.PlayerState.IDLE && player.state != IPlayerBase.PlayerState.INITIALIZED && player.state != IPlayerBase.PlayerState.PREPARING && player.state != IPlayerBase.PlayerState.STOPPED) {
            if (Looper.myLooper() != Looper.getMainLooper())
                player.mainHandler.post(new SetFixedSizeTask(this));
            else
                player.videoView.setFixedSize(player.videoWidth, player.videoHeight);
        }
        // arg1 and arg2 carry width and height; any failure while sending is only logged, so this
        // callback never throws.
        try {
            if (player.callbackHandler != null) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = i;
                message.arg2 = j;
                player.callbackHandler.sendMessage(message);
            }
        } catch (Exception exception) {
            LogUtil.log("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", exception.toString());
        }
    }
}
