// Stand-in for the picture capture through the native own player (not in this build): there is
// no such capture, so none is handed out.
package com.tencent.qqlive.mediaplayer.screenshot;

import android.content.Context;

public class SelfPlayerImageCapture {
	public static IPlayerImageCapture GetImageCaptureInstance(Context context) {
		return null;
	}
}
