/*
 * Runnable that passes a stored width and height to the adapter's decoder player, and does nothing
 * when there is none at run time.
 */
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class SetSizeTask
  implements Runnable
{
  final int height;
  final SelfMediaPlayerAdapter player;
  final int width;

  SetSizeTask(SelfMediaPlayerAdapter player, int width, int height)
  {
    this.player = player;
    this.width = width;
    this.height = height;
  }

  @Override
  public void run()
  {
    if (this.player.decPlayer != null)
    {
      // Each of the three exception types setSize can throw is logged and swallowed, so a failed
      // resize does not stop the thread running the task.
      try
      {
        this.player.decPlayer.setSize(this.width, this.height);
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
