/*
 * Posted to the manager's handler to send info code 26 with the video duration when onPlayInfoData
 * runs off the main looper.
 */
package com.tencent.qqlive.mediaplayer.logic;

class DurationNotifyTask implements Runnable {
    final PlayInfoListener listener;

    DurationNotifyTask(PlayInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.manager.eventListener.onInfo(this.listener.manager, 26, Integer.valueOf(this.listener.manager.getvinfoResult.getDuration()));
    }
}
