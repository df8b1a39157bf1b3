package com.tencent.qqlive.mediaplayer.logic;

class OwnerResetRunnable
  implements Runnable
{
  final PlayInfoListener owner;

  OwnerResetRunnable(PlayInfoListener paramPlayInfoListener)
  {
    this.owner = paramPlayInfoListener;
  }

  @Override
  public void run()
  {
    // Resets the owner's media manager player, passing true to resetPlayer.
    this.owner.mediaManager.resetPlayer(true);
  }
}
