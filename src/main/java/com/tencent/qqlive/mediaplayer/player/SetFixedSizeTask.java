/*
 * Runnable that applies the player's videoWidth and videoHeight to its video view. The values are
 * read through the listener when it runs, not when it is posted, so it uses the latest size; it
 * does nothing if the view is null.
 */
package com.tencent.qqlive.mediaplayer.player;

class SetFixedSizeTask implements Runnable {
    final VideoSizeListener listener;

    SetFixedSizeTask(VideoSizeListener videosizelistener)
    {
        listener = videosizelistener;
    }

    @Override
    public void run()
    {
        if (listener.player.videoView != null)
            listener.player.videoView.setFixedSize(listener.player.videoWidth, listener.player.videoHeight);
    }
}
