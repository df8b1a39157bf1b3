/*
 * When run, passes the manager's cacheStartMs, cacheEndMs, audioIndex, fillEndMs and isLogShow
 * values to the event listener's onPlayerInfo. It does nothing if no listener is set.
 */
package com.tencent.qqlive.mediaplayer.logic;

class DefinitionNotifyRunnable
  implements Runnable
{
  final MediaPlayerManager manager;

  DefinitionNotifyRunnable(MediaPlayerManager paramMediaPlayerManager)
  {
    this.manager = paramMediaPlayerManager;
  }

  @Override
  public void run()
  {
    if (this.manager.eventListener != null)
      this.manager.eventListener.onPlayerInfo(this.manager, this.manager.cacheStartMs, this.manager.cacheEndMs, this.manager.audioIndex, this.manager.fillEndMs, this.manager.isLogShow);
  }
}
