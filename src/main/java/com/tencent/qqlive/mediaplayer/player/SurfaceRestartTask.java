/*
 * Runnable that calls startDecoder on the callback's player, logging any exception so it does not
 * escape the handler that runs it.
 */
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class SurfaceRestartTask
  implements Runnable
{
  final SurfaceCallback callback;

  SurfaceRestartTask(SurfaceCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    try
    {
      this.callback.player.startDecoder();
    }
    catch (Exception exception)
    {
      Logger.logException("MediaPlayerMgr", exception);
    }
  }
}
