/*
 * Tells the owning manager's event listener that the video is preparing. The listener must be
 * non-null when this runs.
 */
package com.tencent.qqlive.mediaplayer.logic;

class OwnerNotifyRunnable
  implements Runnable
{
  final PlayInfoListener owner;

  OwnerNotifyRunnable(PlayInfoListener paramPlayInfoListener)
  {
    this.owner = paramPlayInfoListener;
  }

  @Override
  public void run()
  {
    this.owner.manager.eventListener.onVideoPreparing(this.owner.manager);
  }
}
