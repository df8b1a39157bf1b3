/*
 * Stops itself as soon as it is started and asks not to be restarted. onBind returns null, so it
 * cannot be bound.
 */
package com.tencent.mhoapp.z;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Prepares the X5 web view core once per install. The web view here needs no preparation, so
 * the service only stops itself.
 */
public class InitWebViewService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
