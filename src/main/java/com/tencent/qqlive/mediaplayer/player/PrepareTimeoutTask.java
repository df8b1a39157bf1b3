/*
 * A timer task that reports a prepare that has not finished. It checks under preparingLock that
 * preparingTimer is still set. If the player is still PREPARING, it posts code 1001 to the
 * player's handler with the start position and the PREPARING ordinal; in any other state it does
 * nothing.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.TimerTask;

class PrepareTimeoutTask extends TimerTask {
    final SystemMediaPlayer player;

    PrepareTimeoutTask(SystemMediaPlayer player1)
    {
        player = player1;
    }

    @Override
    public void run()
    {
        // A null preparingTimer makes this run a no-op, checked while holding the same lock the
        // player uses for that field.
        synchronized(player.preparingLock)
        {
            if (player.preparingTimer == null)
                return;
        }
        // Any state other than PREPARING means preparation already ended one way or another, so no
        // timeout is reported.
        if (player.state == IPlayerBase.PlayerState.PREPARING)
        {
            LogUtil.log("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "mCheckPreparingStatus, post PLAYER_SYSPLAYER_PREPARE_TIMEOUT");
            if (player.playerHandler != null)
            {
                Message message = Message.obtain(player.playerHandler);
                message.what = 6;
                message.obj = 1001;
                message.arg1 = player.startPosition;
                message.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                message.sendToTarget();
            }
        }
    }
}
