/*
 * Runnable that hands the adapter's current video view to its decoder player, if one exists at run
 * time.
 */
package com.tencent.qqlive.mediaplayer.player;

class SetSurfaceTask
  implements Runnable
{
  final SurfaceCallback callback;

  SetSurfaceTask(SurfaceCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    if (this.callback.player.decPlayer != null)
      this.callback.player.decPlayer.setVideoView(this.callback.player.videoView);
  }
}
