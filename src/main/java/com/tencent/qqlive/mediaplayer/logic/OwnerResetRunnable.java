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
    // Plays the video after the ad on the owner's manager, passing true.
    this.owner.manager.playVideoAfterAd(true);
  }
}
