package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * Told the play urls of a video (or why there are none).
 */
public abstract class MediaUrlCallback extends ServiceCallback<VideoInfo> {
}
