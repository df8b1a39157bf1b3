package com.tencent.qqlive.mediaplayer.player;

import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * A view swap that waited for its surface goes on once the surface exists.
 */
class ViewCallBackListener implements IVideoViewBase.IVideoViewCallBack {
    final SystemMediaPlayer player;

    ViewCallBackListener(SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        if (player.surfaceWait) {
            player.surfaceWait = false;
            player.setVideoView(player.videoView);
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder) {
    }

    @Override
    public void onSurfaceDestory(SurfaceHolder holder) {
    }
}
