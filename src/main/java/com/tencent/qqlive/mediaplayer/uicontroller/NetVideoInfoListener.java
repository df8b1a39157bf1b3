/*
 * Passes network video info delivered by the player straight to the controller's SetNetVideoInfo,
 * without inspecting it or using the player argument.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;

class NetVideoInfoListener implements TVK_IMediaPlayer.OnNetVideoInfoListener
{
    final UIController controller;

    NetVideoInfoListener(UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onNetVideoInfo(TVK_IMediaPlayer mp, TVK_NetVideoInfo netVideoInfo)
    {
        controller.SetNetVideoInfo(netVideoInfo);

    }
}
