package com.tencent.qqlive.mediaplayer.videoad;

/**
 * The ad shown while a video is paused (made by name, VideoAdFactory).
 */
public interface IVideoPauseAdBase {
}
