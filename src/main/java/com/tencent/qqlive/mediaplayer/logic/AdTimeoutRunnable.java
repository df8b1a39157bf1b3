/*
 * Posted from onGetLiveInfoSucceed with the time left before the ad timeout. When it fires, live
 * info must already be fetched and the ad must still be requesting, done or absent. If so, it
 * reports that the video is preparing, releases an ad player that is still requesting, marks the
 * ad done and replays the live video. In the ad states playing, preparing and prepared it does
 * nothing.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class AdTimeoutRunnable
  implements Runnable
{
  final LiveInfoResultListener owner;

  AdTimeoutRunnable(LiveInfoResultListener paramLiveInfoListener)
  {
    this.owner = paramLiveInfoListener;
  }

  @Override
  public void run()
  {
    try
    {
      // An ad that started preparing or playing during the wait fails this test, so it is left
      // alone.
      if ((this.owner.manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_CGIED) && ((MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.owner.manager.preAdState) || (MediaPlayerManager.VideoAdState.AD_STATE_DONE == this.owner.manager.preAdState) || (MediaPlayerManager.VideoAdState.AD_STATE_NONE == this.owner.manager.preAdState)))
      {
        Logger.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onGetLiveInfoSucceed live timeout, need play video");
        if (this.owner.manager.eventListener != null)
          this.owner.manager.eventListener.onVideoPreparing(this.owner.manager);
        // Only an ad that is still requesting gets closed and released. The reference is then set
        // to null so the released player is not used again.
        if ((MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.owner.manager.preAdState) && (this.owner.manager.adPlayer != null))
        {
          this.owner.manager.adPlayer.CloseAd();
          this.owner.manager.adPlayer.release();
          this.owner.manager.adPlayer = null;
        }
        // Set before the replay, so the playback path sees the ad as finished.
        this.owner.manager.preAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;

        this.owner.manager.ReplayCurVideoUseLiveCGI(this.owner.manager.liveProgInfo);

        return;
      }
    }
    catch(Exception localException){
      // After an exception is logged, the checks below only return, so the video is not replayed
      // on this path.
      Logger.printException("MediaPlayerMgr", localException);
    }
    if (this.owner.manager.preAdState==MediaPlayerManager.VideoAdState.AD_STATE_PLAYING) {
      return;
    }
    if (this.owner.manager.preAdState ==MediaPlayerManager.VideoAdState.AD_STATE_PREPARING) {
      return;
    }
    if (this.owner.manager.preAdState ==MediaPlayerManager.VideoAdState.AD_STATE_PREPARED)
    {
      return;
    }
  }
}
