/*
 * Implements the player's preparing callback for the controller with an empty body, so the
 * preparing event causes no UI change.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class VideoPreparingListener implements TVK_IMediaPlayer.OnVideoPreparingListener
{
    final UIController controller;

    VideoPreparingListener(final UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onVideoPreparing(TVK_IMediaPlayer mp)
    {

    }
}
