package com.alrelia.iclinicapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps CallHelper listening for calls while the service runs.
 */
public class CallDetectService extends Service {

	private CallHelper callHelper;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start must not register the listener and receiver twice.
		if (callHelper == null) {
			callHelper = new CallHelper(this);
			callHelper.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (callHelper != null) {
			callHelper.stop();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
