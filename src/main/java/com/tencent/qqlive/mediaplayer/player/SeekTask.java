/*
 * Runnable that seeks the native player to the stored position with the stored flag, using the
 * adapter's player handle.
 */
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class SeekTask
  implements Runnable
{
  final int flag;
  final SelfMediaPlayerAdapter player;
  final int position;

  SeekTask(SelfMediaPlayerAdapter player, int position, int flag)
  {
    this.player = player;
    this.position = position;
    this.flag = flag;
  }

  @Override
  public void run()
  {
    // Nothing happens while the adapter has no decoder player; any exception from the native seek
    // is logged.
    if (this.player.decPlayer != null)
    {
      try
      {
        this.player.nativePlayer.seekTo(this.player.playerHandle, this.position, this.flag);
      }
      catch (Exception exception)
      {
        Logger.logException("MediaPlayerMgr", exception);
      }
    }
  }
}
