/*
 * Picks a frame-capture implementation for the device. The self-player capture is chosen when
 * PlayerStrategy reports it available; otherwise the system capture is used on API 14 or above.
 */
package com.tencent.qqlive.mediaplayer.screenshot;

import android.content.Context;
import android.os.Build;

import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;

public class PlayerImageCaptureFactory {

	
	static public IPlayerImageCapture CreatePlayerImageCaptrue(Context context){
		IPlayerImageCapture playerImageCapture = null;
		if(!PlayerStrategy.isSelfPlayerAvailable(context) && Build.VERSION.SDK_INT >= 14){
			// system player capture requires API level 14 or above
			playerImageCapture = SysPlayerImageCapture.GetImageCaptureInstance(context);
		} else if(PlayerStrategy.isSelfPlayerAvailable(context)){
			playerImageCapture = SelfPlayerImageCapture.GetImageCaptureInstance(context);
		}

		// Null when the self player is unavailable and the API level is below 14, so callers must
		// check before use.
		return playerImageCapture;
	}

}
