/*
 * Runnable that starts the adapter's decoder player when one exists, reading the field at run time
 * so a player released before the task runs is skipped.
 */
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class StartTask
  implements Runnable
{
  final SelfMediaPlayerAdapter player;

  StartTask(SelfMediaPlayerAdapter player)
  {
    this.player = player;
  }

  @Override
  public void run()
  {
    if (this.player.decPlayer != null)
    {
      // Each of the three exceptions start can throw is logged and swallowed.
      try
      {
        this.player.decPlayer.start();
      }
      catch (IllegalStateException illegalStateException)
      {
        Logger.logException("MediaPlayerMgr", illegalStateException);
      }
      catch (IllegalArgumentException illegalArgumentException)
      {
        Logger.logException("MediaPlayerMgr", illegalArgumentException);
      }
      catch (IllegalAccessException illegalAccessException)
      {
        Logger.logException("MediaPlayerMgr", illegalAccessException);
      }
    }
  }
}
