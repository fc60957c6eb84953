/*
 * Logs the outcome of SMS sent through SmsSender: the result code says whether it succeeded, and
 * the smsBroadCastType extra says whether it is the sent receipt or the host's receive receipt.
 */
package com.zw.sms.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zw.sms.toolkit.Logger;
import com.zw.sms.toolkit.SmsSender;

public class SmsSevicesReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String messageBody = intent.getStringExtra("messageBody");
		int broadCaseType = intent.getIntExtra("smsBroadCastType", 0);
		// Only RESULT_OK counts as success and every other code is logged as failure; a type
		// matching neither constant logs nothing.
		switch(getResultCode())
		{
		case Activity.RESULT_OK:
			switch(broadCaseType){
			// 1：发送回执
			case SmsSender.SMS_SENDER_BROADCASE:{
				Logger.d(messageBody+"短消息发送成功！");
				break;
			}

			// 2：主机接收回执
			case SmsSender.SMS_RECEVICER_BROADCASE:{
				Logger.d(messageBody+"短消息主机接收成功！");
				break;
			}
			}
			break;
		default:
			switch(broadCaseType){
			case SmsSender.SMS_SENDER_BROADCASE:{
				Logger.d(messageBody+"短消息发送失败！");
				break;
			}
			case SmsSender.SMS_RECEVICER_BROADCASE:{
				Logger.d(messageBody+"短消息主机接收失败！");
				break;
			}
			}
			break;
		}
	}
}
