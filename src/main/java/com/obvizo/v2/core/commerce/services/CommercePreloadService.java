package com.obvizo.v2.core.commerce.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.commerce.data.CommerceRepository;

/**
 * Preloads the commerce data that the screens need (the shop's base infos) at app start.
 */
public class CommercePreloadService extends Service {

	public static void startService() {
		GBApplication.getAppContext().startService(new Intent(GBApplication.getAppContext(), CommercePreloadService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CommerceRepository.getInstance().loadCommerceInfos();
		// The request goes on in its AsyncTask after the service stops. stopSelf(startId) leaves a
		// newer start running.
		stopSelf(startId);
		// A killed service is not restarted, so the infos are loaded once per start.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
