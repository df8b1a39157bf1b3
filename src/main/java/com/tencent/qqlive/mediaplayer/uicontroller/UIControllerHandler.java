package com.tencent.qqlive.mediaplayer.uicontroller;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the controller's posted work: 1 (PRELOADING) fetches the recommendations, 2 (DLNASEARCH)
 * searches for cast devices.
 */
class UIControllerHandler extends Handler {
	final UIController controller;

	UIControllerHandler(UIController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			controller.getRecommand();
		} else if (msg.what == 2) {
			controller.dlnaSearch();
		}
	}
}
