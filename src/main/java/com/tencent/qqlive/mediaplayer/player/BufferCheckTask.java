/*
 * A timer task that checks whether buffering on the system player has stalled. Under the player's
 * bufferLock it first checks that bufferTimeoutTimer is still set. It then compares the current
 * position with bufferStartPosition. If playback has moved, or the state is PAUSED, it only clears
 * the buffering flag. Otherwise it posts an error message with code 1009 to the player's handler
 * and clears the flag.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.TimerTask;

class BufferCheckTask extends TimerTask {
    final SystemMediaPlayer player;

    BufferCheckTask(SystemMediaPlayer player1)
    {
        player = player1;
    }

    @Override
    public void run()
    {
        // A null bufferTimeoutTimer makes this run return at once, without touching the buffering
        // flag.
        synchronized(player.bufferLock)
        {
            if (player.bufferTimeoutTimer == null)
                return;
        }
        if (player.bufferStartPosition != player.getCurrentPosition())
        {
            LogUtil.log("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "mCheckBufferStatus, position not equal");
            player.buffering = false;
        } else
        if (IPlayerBase.PlayerState.PAUSED == player.state)
        {
            LogUtil.log("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "mCheckBufferStatus, paused state");
            player.buffering = false;
        } else
        {
            LogUtil.log("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "mCheckBufferStatus post error");
            if (player.playerHandler != null)
            {
                Message message = Message.obtain(player.playerHandler);
                message.what = 6;
                message.obj = 1009;
                // arg1 carries the position where buffering began, narrowed to int; arg2 carries
                // the ordinal of the current state.
                message.arg1 = (int)player.bufferStartPosition;
                message.arg2 = player.state.ordinal();
                message.sendToTarget();
            }
            player.buffering = false;
        }
    }
}
