/*
 * Keeps SmsSevicesReceiver registered for the send-status and receive-status actions for as long
 * as the service lives. Registering in onCreate and unregistering in onDestroy pairs the two
 * calls. Because onCreate runs once per instance, repeated startService calls do not register the
 * receiver twice.
 */
package com.zw.sms.activity;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 注册短信发送回执和主机接收回执的广播接收器SmsSevicesReceiver，服务销毁时注销
 */
public class RegBroadSer extends Service {
	private SmsSevicesReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new SmsSevicesReceiver();
		IntentFilter filter = new IntentFilter(getString(R.string.SmsSendStatusActionName));
		filter.addAction(getString(R.string.SmsReceiverStatusActionName));
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
