/*
 * Posted to the manager's handler when live info arrives and no ad is pending. It reports that the
 * video is preparing only if the ad state is done, then replays the current video from the stored
 * live info.
 */
package com.tencent.qqlive.mediaplayer.logic;

class AdDoneRunnable
  implements Runnable
{
  final LiveInfoResultListener owner;

  AdDoneRunnable(LiveInfoResultListener paramLiveInfoListener)
  {
    this.owner = paramLiveInfoListener;
  }

  @Override
  public void run()
  {
    if ((this.owner.manager.eventListener != null) && (this.owner.manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_DONE))
      this.owner.manager.eventListener.onVideoPreparing(this.owner.manager);
    this.owner.manager.ReplayCurVideoUseLiveCGI(this.owner.manager.liveProgInfo);
  }
}
