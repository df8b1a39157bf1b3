package com.tencent.qqlive.mediaplayer.screenshot;

import android.graphics.Bitmap;

/**
 * Told the outcome of a capture request.
 */
public interface CaptureMediaImageListener {
	void onCaptureSucceed(int id, int position, int width, int height, Bitmap bitmap, int costTime);

	void onCaptureFailed(int id, int errCode);
}
