/*
 * When the video is prepared, notifies the UI manager and re-adds it to the group view. It then
 * tells the controller play has started and calls buffering(22).
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class VideoPreparedListener implements TVK_IMediaPlayer.OnVideoPreparedListener
{
    final UIController controller;

    VideoPreparedListener(final UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onVideoPrepared(TVK_IMediaPlayer mp)
    {
        if (controller.mUiManager != null)
        {
            controller.mUiManager.onVideoPrepared();
            if (controller.mGroupView != null && controller.mUiManager != null && !controller.mIsMin)
            {
                // Removing then re-adding makes the UI manager the last child, so it is drawn
                // above the group's other views. This is skipped when mIsMin is set.
                controller.mGroupView.removeView(controller.mUiManager);
                controller.mGroupView.addView(controller.mUiManager);
            }
        }
        // These calls run even when no UI manager is set.
        controller.InformStartPlay(true, false);
        controller.buffering(22);
    }
}
