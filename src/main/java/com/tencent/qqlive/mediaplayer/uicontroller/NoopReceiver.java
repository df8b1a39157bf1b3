/*
 * Broadcast receiver tied to an ApkDownloader whose onReceive does nothing; ApkDownloader holds
 * one in its noopReceiver field.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoopReceiver extends BroadcastReceiver {

	final ApkDownloader owner;

	NoopReceiver(ApkDownloader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
