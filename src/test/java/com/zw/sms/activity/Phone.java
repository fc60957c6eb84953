package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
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
		TelephonyManager.disableServiceHandleCaching();
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
	}

	/** "number:text" of the last SMS sent, or null. */
	static String lastSms() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		return sms == null ? null : sms.getDestinationAddress() + ":" + sms.getText();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SmsManageActivity mainMenu() {
		Intent next = LoginTest.login(Robolectric.setupActivity(Login.class), "123456", false);
		return Robolectric.buildActivity(SmsManageActivity.class, next).setup().get();
	}

	/** Clicks a view and sets up the screen it opens, which must be of the given class. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void type(Object screen, int id, String text) {
		EditText edit = (EditText) (screen instanceof Activity ? ((Activity) screen).findViewById(id)
				: ((AlertDialog) screen).findViewById(id));
		edit.setText(text);
	}

	static void clickItem(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	static void longClickItem(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
	}

	/** Adds a host through HostSettings' add dialog. */
	static void addHost(HostSettings hosts, String name, String number) {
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
		clickItem(list, list.getCount() - 1);
		return Robolectric.buildActivity(SmsManageActivity.class).setup().get();
	}
}
