/*
 * Reacts to post-roll ad events: once the ad is prepared it calls InformStartPlay(true, true) on
 * the controller. The preparing callback and the remaining time are ignored.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class PostrollAdListener implements TVK_IMediaPlayer.OnPostrollAdListener
{
    final UIController controller;

    PostrollAdListener(final UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onPostrollAdPreparing(TVK_IMediaPlayer mp)
    {

    }

    @Override
    public void onPostrollAdPrepared(TVK_IMediaPlayer mp, long remainTime)
    {
        controller.InformStartPlay(true, true);
    }
}
