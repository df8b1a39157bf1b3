/*
 * A timer task that detects playback that never left its start position. It posts code 1002 to the
 * player's handler only when all of these hold: a media player exists, the position still equals
 * startPosition, positionMoved is unset and the state is not PAUSED.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.TimerTask;

class NoDataCheckTask extends TimerTask {
    final SystemMediaPlayer player;

    NoDataCheckTask(SystemMediaPlayer player1)
    {
        player = player1;
    }

    @Override
    public void run()
    {
        if (player.mediaPlayer != null && player.getCurrentPosition() == player.startPosition && !player.positionMoved && player.state != IPlayerBase.PlayerState.PAUSED)
        {
            LogUtil.log("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "mCheckStatus, post PLAYER_SYSPLAYER_PREPARED_BUT_NODATA");
            if (player.playerHandler != null)
            {
                Message message = Message.obtain(player.playerHandler);
                message.what = 6;
                message.obj = 1002;
                message.arg1 = player.startPosition;
                // arg2 is always the STARTED ordinal, whatever the player's actual state is.
                message.arg2 = IPlayerBase.PlayerState.STARTED.ordinal();
                message.sendToTarget();
            }
        }
    }
}
