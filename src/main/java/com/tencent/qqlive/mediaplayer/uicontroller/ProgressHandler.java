/*
 * Handler that ApkDownloader's ProgressPoller reposts itself on. Its no-argument constructor binds
 * it to the looper of the thread that creates the downloader, and handleMessage only defers to the
 * base class.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final ApkDownloader owner;

	ProgressHandler(ApkDownloader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
