package com.tencent.qqlive.mediaplayer.screenshot;

/**
 * Takes a picture of a video at a position.
 */
public interface IPlayerImageCapture {
	int CaptureImageWithPosition(CaptureMediaImageListener lis, String url, int avFormat, long position, int width,
			int height, int searchRange);

	int stopCaptureImage();
}
