/*
 * Forwards mid-roll ad events to the controller's InforMidAd. Countdown start and end pass true
 * with the remaining time, play completion passes false with 0, and the per-tick countdown
 * callback is ignored.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class MidAdListener implements TVK_IMediaPlayer.OnMidAdListener
{
    final UIController controller;

    MidAdListener(final UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onMidAdCountdown(TVK_IMediaPlayer mp, long remainTime)
    {

    }

    @Override
    public void onMidAdEndCountdown(TVK_IMediaPlayer mp, long remainTime)
    {
        // remainTime is a long narrowed to int, so a value above Integer.MAX_VALUE would wrap.
        controller.InforMidAd(true, (int)remainTime);
    }

    @Override
    public void onMidAdPlayCompleted(TVK_IMediaPlayer mp)
    {
        controller.InforMidAd(false, 0);
    }

    @Override
    public void onMidAdStartCountdown(TVK_IMediaPlayer mp, long startTime, long remainTime)
    {
        controller.InforMidAd(true, (int)remainTime);
    }
}
