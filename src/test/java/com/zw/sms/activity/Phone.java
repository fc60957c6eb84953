/*
 * Shared helpers that put the emulated phone in a known state and walk through the app's screens
 * the way a user would. start must run before each test. It mounts external storage, clears static
 * screen instances left by earlier tests, and registers a null-proxy ISms binder so SmsManager has
 * a service and sent texts can be read back from its shadow. Most steps idle the main looper after
 * acting, because dialogs, started activities and broadcasts only take effect once queued messages
 * run. waitFor does the same for work done on other threads.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.telephony.ISms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: the phone's stand-ins (SMS service, SD card) and steps through the app's screens. */
final class Phone {

	/** Mounts the SD card and registers the stand-in SMS service. */
	static void start() {
		ShadowEnvironment.setExternalStorageState("mounted");
		// 页面实例是静态的，不能留给下一个测试
		ReflectionHelpers.setStaticField(AnfangActivity.class, "instance", null);
		ReflectionHelpers.setStaticField(AppliancesActivity.class, "appliancesInstance", null);
		ReflectionHelpers.setStaticField(CameraListActivity.class, "camerasActivityInstance", null);
		// Stops TelephonyManager from reusing cached service handles, so the binder registered
		// next is the one looked up.
		TelephonyManager.disableServiceHandleCaching();
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
		// Forgets the last sent SMS so lastSms reports only what the current test sent.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/** "number:text" of the last SMS sent, or null. */
	static String lastSms() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		return sms == null ? null : sms.getDestinationAddress() + ":" + sms.getText();
	}

	/** The host's reply: an SMS-DELIVER PDU (UCS-2) from the number, as the phone broadcasts it. */
	static Intent receiveSms(String from, String body) {
		String digits = from.replace("+", "");
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		// Counts digits without the plus, e.g. 11 for 13800000002.
		pdu.write(digits.length());
		pdu.write(from.startsWith("+") ? 0x91 : 0x81);
		// Digits are written two per byte with each pair swapped, and an odd count is padded with
		// F: 13800000002 becomes 13800000002F, and its first pair 13 is written as 0x31.
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
		}
		pdu.write(0x00);
		pdu.write(0x08);
		byte[] time = { 0x21, 0x21, 0x61, 0x21, 0x43, 0x65, 0x00 };
		pdu.write(time, 0, time.length);
		// The body goes as UTF-16 big-endian, preceded by its length in bytes: 主机已上电 has 5
		// characters and gives 10.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
		// Clears earlier started activities so the return value is the screen this SMS opened, or
		// null.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Sent as an ordered broadcast, then the looper is idled so receivers have run before
		// returning.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null);
		idle();
		return nextScreen();
	}

	/** Today's log file, ManSion/log/log-Y-M-D.txt on the SD card, as text. */
	static String logFile() throws IOException {
		// Calendar months are 0-based, hence +1, and no part is zero-padded: month 3 day 5 gives
		// -3-5 rather than -03-05.
		Calendar today = Calendar.getInstance();
		File log = new File(Environment.getExternalStorageDirectory(), "ManSion/log/log-" + today.get(Calendar.YEAR) + "-"
				+ (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH) + ".txt");
		return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
	}

	/** The next screen the app started, or null. */
	static Intent nextScreen() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app's worker threads until done, running the main looper meanwhile. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls the condition every 20 ms for up to 500 tries, about ten seconds. Each pass idles
		// the looper so results that worker threads post to the main thread are delivered.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.getAsBoolean());
		// One more idle runs anything posted as the condition became true.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SmsManageActivity mainMenu() {
		// Logs in with 123456 and builds the main menu from the intent Login started.
		Intent next = LoginTest.login(Robolectric.setupActivity(Login.class), "123456", false);
		return Robolectric.buildActivity(SmsManageActivity.class, next).setup().get();
	}

	/** Clicks a view and sets up the screen it opens, which must be of the given class. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		idle();
		// Asserts the started screen's class before building it, so a wrong destination fails
		// here.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static AlertDialog dialog() {
		// Only the most recently shown dialog, so callers must act right after opening the one
		// they mean.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void type(Object screen, int id, String text) {
		// Accepts an Activity or an AlertDialog; any other object fails the cast.
		EditText edit = (EditText) (screen instanceof Activity ? ((Activity) screen).findViewById(id)
				: ((AlertDialog) screen).findViewById(id));
		edit.setText(text);
	}

	static void clickItem(ListView list, int position) {
		// Builds a fresh row view through the adapter and passes the position as the id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	static void longClickItem(ListView list, int position) {
		// Calls the listener directly with a null view and the position as the id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
	}

	/** Adds a host through HostSettings' add dialog. */
	static void addHost(HostSettings hosts, String name, String number) {
		// The top-right button opens the add dialog; both fields are typed into that latest
		// dialog.
		hosts.findViewById(R.id.top_right).performClick();
		type(dialog(), R.id.hostName, name);
		type(dialog(), R.id.hostNumber, number);
		confirm();
	}

	/** Main menu with one host added and chosen in HostSettings. */
	static SmsManageActivity mainMenuWithHost(String name, String number) {
		SmsManageActivity menu = mainMenu();
		HostSettings hosts = open(open(menu, R.id.setting, SettingActivity.class), R.id.hostSettings, HostSettings.class);
		addHost(hosts, name, number);
		ListView list = (ListView) hosts.findViewById(R.id.hostList);
		// The new host is the last row; clicking it makes it current before a fresh main menu is
		// built, so the menu reads it.
		clickItem(list, list.getCount() - 1);
		return Robolectric.buildActivity(SmsManageActivity.class).setup().get();
	}
}
