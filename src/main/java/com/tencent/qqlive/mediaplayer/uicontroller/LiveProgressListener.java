/*
 * Sets the controller's try time from live programme info and asks the UI manager to refresh its
 * try-time display.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;

class LiveProgressListener implements com.tencent.qqlive.mediaplayer.live.LivePlayer.LiveInfoListener
{
    final UIController controller;


    LiveProgressListener(UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onLiveInfoSucceeded(LiveProgInfo liveProgInfo)
    {
        if (controller.mUiManager != null)
        {
            // On success, mTryTime is written only when a UI manager exists. On failure, it is
            // reset to 0 regardless of whether one exists.
            controller.mTryTime = (int) liveProgInfo.getTryTime();
            controller.mUiManager.refreshTryTime();
        }
    }

    @Override
    public void onLiveInfoFailed(LiveProgInfo liveProgInfo)
    {
        // The reset happens before the null check, so a failed lookup clears the try time even
        // with no UI attached.
        controller.mTryTime = 0;
        if (controller.mUiManager != null)
        {
            controller.mUiManager.refreshTryTime();
        }
    }
}
