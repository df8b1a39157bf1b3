/*
 * Runnable that calls reopen on the player held by the given surface callback.
 */
package com.tencent.qqlive.mediaplayer.player;

class ReopenTask
  implements Runnable
{
  final SurfaceCallback callback;

  ReopenTask(SurfaceCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.callback.player.reopen();
  }
}
