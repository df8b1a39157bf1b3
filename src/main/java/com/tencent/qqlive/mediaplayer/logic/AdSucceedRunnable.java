/*
 * Posted once the ad request has been closed and the ad state set to done. It reports that the
 * video is preparing, if a listener exists, then replays the current video from the stored live
 * info.
 */
package com.tencent.qqlive.mediaplayer.logic;

class AdSucceedRunnable
  implements Runnable
{
  final LiveInfoResultListener owner;

  AdSucceedRunnable(LiveInfoResultListener paramLiveInfoListener)
  {
    this.owner = paramLiveInfoListener;
  }

  @Override
  public void run()
  {
    if (this.owner.manager.eventListener != null)
      this.owner.manager.eventListener.onVideoPreparing(this.owner.manager);
    this.owner.manager.ReplayCurVideoUseLiveCGI(this.owner.manager.liveProgInfo);
  }
}
