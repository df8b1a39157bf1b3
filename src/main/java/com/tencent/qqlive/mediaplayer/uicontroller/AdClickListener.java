/*
 * Receives ad click callbacks from the player for the shared UIController. Only the full-screen
 * click does anything: it copies the group view's current layout height and width into the
 * controller's mLastHeigth and mLastWidth fields. The other callbacks have empty bodies.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class AdClickListener implements TVK_IMediaPlayer.OnAdClickedListener
{
    final UIController controller;

    AdClickListener(final UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onAdReturnClick(TVK_IMediaPlayer mp)
    {

    }

    @Override
    public void onAdSkipClick(TVK_IMediaPlayer mp, boolean fromWarner)
    {
    }

    @Override
    public void onAdFullScreenClick(TVK_IMediaPlayer mp)
    {
        // The values may be the layout constants MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather
        // than pixel sizes, and are stored as they are.
        ViewGroup.LayoutParams param = controller.mGroupView.getLayoutParams();

        controller.mLastHeigth = param.height;
        controller.mLastWidth = param.width;
    }

    @Override
    public void onAdExitFullScreenClick(TVK_IMediaPlayer mp)
    {

    }

    @Override
    public void onAdWarnerTipClick(TVK_IMediaPlayer mp)
    {

    }

    @Override
    public void onLandingViewClosed(TVK_IMediaPlayer mp)
    {

    }
}
