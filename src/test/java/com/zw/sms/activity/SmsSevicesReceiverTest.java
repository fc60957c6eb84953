/*
 * Checks the reports on sent commands and the log file that Logger writes. Opening Login starts
 * RegBroadSer. Its receivers log whether a command was sent and whether the host received it,
 * using the text of that command. After the service is destroyed, reports are no longer logged.
 * Logger appends lines with a date and time to a file under ManSion/log on external storage, and
 * returns without error when that folder cannot be made.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Environment;
import android.telephony.SmsManager;

import com.zw.sms.toolkit.Logger;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.SmsSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;

/** 发送和接收回执; 日志 */
@RunWith(RobolectricTestRunner.class)
public class SmsSevicesReceiverTest {

	@Before
	public void start() {
		Phone.start();
	}

	/** The phone reports on a sent SMS by broadcasting its PendingIntent with a result code. */
	private void report(PendingIntent report, int resultCode) {
		// An ordered broadcast carries resultCode, which the receiver reads as the outcome;
		// Phone.idle then delivers it.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(shadowOf(report).getSavedIntent(), null, null, null,
				resultCode, null, null);
		Phone.idle();
	}

	@Test
	public void reportsOfACommandAreLoggedWhileLoginsServiceRuns() throws Exception {
		Robolectric.setupActivity(Login.class);
		// The service is built from the very intent that Login started, so the test runs the same
		// service Login asked for.
		ServiceController<RegBroadSer> service = Robolectric
				.buildService(RegBroadSer.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create();
		PreferencesUtils.setValueForTargetKey("number", "13800000001");
		SmsSender.sendMessage(RuntimeEnvironment.getApplication(), "sync:all:sync");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		report(sms.getSentIntent(), Activity.RESULT_OK);
		// A failure code on the delivery intent is logged as the host not receiving the command.
		report(sms.getDeliveryIntent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertTrue(Phone.logFile().contains("sync:all:sync短消息发送成功！"));
		assertTrue(Phone.logFile().contains("sync:all:sync短消息主机接收失败！"));
		// 下一条命令的回执带的是它自己的内容
		SmsSender.sendMessage(RuntimeEnvironment.getApplication(), "sync:mode:sync");
		report(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent(), Activity.RESULT_OK);
		assertTrue(Phone.logFile().contains("sync:mode:sync短消息发送成功！"));

		service.destroy();
		report(sms.getSentIntent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		// Once the service is destroyed, its receiver no longer logs reports, so a failed send
		// leaves no line.
		assertFalse(Phone.logFile().contains("短消息发送失败！"));
	}

	@Test
	public void loggedLineLandsInTodaysFileOnTheSdCard() throws Exception {
		Logger.w("主机无应答");
		String[] lines = Phone.logFile().split("\r\n");
		// Lines end in CRLF and the newest is last: date and time, a colon, two full-width spaces,
		// then the text.
		assertTrue(lines[lines.length - 1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:　　主机无应答"));
	}

	@Test
	public void logFileThatCannotBeMadeIsSkipped() throws Exception {
		File logDir = new File(Environment.getExternalStorageDirectory(), "ManSion/log");
		// A plain file at the folder's path means the log folder cannot be created.
		logDir.getParentFile().mkdirs();
		assertTrue(logDir.createNewFile());
		// The test passes only if Logger.w returns without throwing.
		Logger.w("主机无应答");
	}
}
