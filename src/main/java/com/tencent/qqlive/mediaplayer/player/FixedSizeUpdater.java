/*
 * Runnable, posted by SelfPlayerCallback on a size-change event, that sets the adapter's video
 * surface to the adapter's current video width and height.
 */
package com.tencent.qqlive.mediaplayer.player;

class FixedSizeUpdater
        implements Runnable {
    final SelfPlayerCallback callback;

    FixedSizeUpdater(final SelfPlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The size is read when this runs, not when it was posted, and the five listed states skip
        // resizing.
        if (callback.adapter.videoView != null && callback.adapter.playerState != IPlayerBase.PlayerState.IDLE && callback.adapter.playerState != IPlayerBase.PlayerState.INITIALIZED && callback.adapter.playerState != IPlayerBase.PlayerState.PREPARING && callback.adapter.playerState != IPlayerBase.PlayerState.PREPARED && callback.adapter.playerState != IPlayerBase.PlayerState.STOPPED) {
            callback.adapter.videoView.setFixedSize(callback.adapter.videoWidth, callback.adapter.videoHeight);
        }
    }
}
