/*
 * Reacts to a new surface on the video view by scheduling, 50 ms later on the adapter's callback
 * handler, whichever action the adapter flagged as waiting for a surface.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

class SurfaceCallback
  implements IVideoViewBase.IVideoViewCallBack
{
  final SelfMediaPlayerAdapter player;

  SurfaceCallback(SelfMediaPlayerAdapter player)
  {
    this.player = player;
  }

  @Override
  public void onSurfaceCreated(SurfaceHolder holder)
  {
    Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "onSurfaceCreated, mIsNeedStart: " + this.player.startPendingSurface + ", misNeedReopen: " + this.player.prepareSurfaceWait);
    // Only the first set flag, checked in the order start, reopen, update, is cleared and acted
    // on; the others stay set for a later surface creation.
    if (this.player.startPendingSurface)
    {
      this.player.startPendingSurface = false;
      this.player.callbackHandler.postDelayed(new SurfaceRestartTask(this), 50L);
    }
    else if (this.player.prepareSurfaceWait)
    {
      this.player.prepareSurfaceWait = false;
      this.player.callbackHandler.postDelayed(new ReopenTask(this), 50L);
    }
    else if (this.player.updateSurfaceWait)
    {
      this.player.updateSurfaceWait = false;
      this.player.callbackHandler.postDelayed(new SetSurfaceTask(this), 50L);
    }
  }

  /**
   * Surface destruction and changes need no action here.
   */
  @Override
  public void onSurfaceDestory(SurfaceHolder holder)
  {
  }

  @Override
  public void onSurfaceChanged(SurfaceHolder holder)
  {
  }
}
