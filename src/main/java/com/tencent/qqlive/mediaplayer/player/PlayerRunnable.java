/*
 * Wraps the player's prepareWithSurface call so it can be run as a Runnable.
 */
package com.tencent.qqlive.mediaplayer.player;

class PlayerRunnable implements Runnable {
    final SystemMediaPlayer player;

    PlayerRunnable(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.prepareWithSurface();
    }
}
