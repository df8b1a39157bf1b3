/*
 * Sends every player error, with all of its details, to the UI manager's prompt and always returns
 * true.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

//报错使用
class ErrorListener implements TVK_IMediaPlayer.OnErrorListener {

	final UIController controller;
	
	ErrorListener(UIController controller)
	{
		super();
		this.controller = controller;
	}
	
	@Override
	public boolean onError(TVK_IMediaPlayer mp, int what, int extra, int errorType, String errorMsg, Object obj) {
		controller.mUiManager.showPrompt(what, extra, errorType, errorMsg, obj);
		return true;
	}
}
