/*
 * Starts the app's MhoService, optionally passing a message count in the "extra_msg_num" intent
 * extra; if the service is already running, startService delivers the intent to it.
 */
package com.tencent.mhoapp.helper;

import android.content.Context;
import android.content.Intent;

import com.tencent.mhoapp.service.MhoService;

public class Connecter {

	public static final void startMainService(Context context) {
		Intent service = new Intent(context, MhoService.class);
		context.startService(service);
	}
	
	public static final void startMainService(Context context, int num) {
		Intent service = new Intent(context, MhoService.class);
		service.putExtra("extra_msg_num", num);
		context.startService(service);
	}
	
	public static final void startMsgActivity(Context context) {
	}
}
