/*
 * Counts seconds on the main thread for as long as the service lives and broadcasts each count.
 * The first start posts mTick, which reposts itself after every broadcast until onDestroy removes
 * it.
 */
package com.torrezo.cwd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 答题计时：启动后每秒广播一次已用秒数（从 1 开始）。
 */
public class CwdService extends Service {

	private final Handler mHandler = new Handler();
	private int useTime = 0;
	private boolean started = false;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Counted before sending, so the first broadcast, one second after start, carries 1
			// and the third carries 3.
			useTime++;
			Intent intent = new Intent("com.torrezo.cwd.answerQue.userTime");
			intent.putExtra("useTime", useTime);
			// Limits delivery to receivers in this app's own package.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Later start requests find started set and return early, so the count never runs twice as
		// fast.
		if (!started) {
			started = true;
			mHandler.postDelayed(mTick, 1000);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mTick);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
