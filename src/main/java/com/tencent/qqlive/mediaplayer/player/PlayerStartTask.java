/*
 * Runnable that calls startDecoder on the adapter it was given, logging any exception instead of
 * letting it reach the thread running it.
 */
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class PlayerStartTask
  implements Runnable
{
  final SelfMediaPlayerAdapter player;

  PlayerStartTask(SelfMediaPlayerAdapter player)
  {
    this.player = player;
  }

  @Override
  public void run()
  {
    try
    {
      this.player.startDecoder();
    }
    catch (Exception exception)
    {
      Logger.logException("MediaPlayerMgr", exception);
    }
  }
}
