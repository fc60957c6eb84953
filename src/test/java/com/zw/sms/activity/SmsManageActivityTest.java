/*
 * Checks SmsManageActivity, the main menu: which of its buttons open a screen, depending on
 * whether a host number is stored in preferences. It also checks that back asks first and then
 * ends the app by starting Login with an exit flag. Each test builds the menu through
 * Phone.mainMenu after Phone.start has reset the app.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zw.sms.toolkit.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 主菜单和退出 */
@RunWith(RobolectricTestRunner.class)
public class SmsManageActivityTest {

	@Before
	public void start() {
		Phone.start();
	}

	/**
	 * Gives the class name of the activity the click started, or null if it started none.
	 * getNextStartedActivity also takes that intent off the queue, so each call sees only its own
	 * click.
	 */
	private String open(SmsManageActivity menu, int buttonId) {
		menu.findViewById(buttonId).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void withoutHostOnlySettingsOpens() {
		SmsManageActivity menu = Phone.mainMenu();
		assertNull(open(menu, R.id.anfang));
		// Without a stored host number, the security and message buttons open nothing, and the
		// security button shows this toast.
		assertEquals("请先选择一个主机，再进行操作！", ShadowToast.getTextOfLatestToast());
		assertNull(open(menu, R.id.msg));
		assertEquals(SettingActivity.class.getName(), open(menu, R.id.setting));
	}

	@Test
	public void currentHostIsShownAndEachButtonOpensItsScreen() {
		// These are set before Phone.mainMenu builds the menu, so the menu shows 家 as the host
		// name.
		PreferencesUtils.setValueForTargetKey("number", "13800000001");
		PreferencesUtils.setValueForTargetKey("hostName", "家");
		SmsManageActivity menu = Phone.mainMenu();
		assertEquals("家", ((TextView) menu.findViewById(R.id.hostNameTextView)).getText().toString());
		assertEquals(HostSettings.class.getName(), open(menu, R.id.hostNameTextView));
		assertEquals(AnfangActivity.class.getName(), open(menu, R.id.anfang));
		assertEquals(AppliancesActivity.class.getName(), open(menu, R.id.jiadian));
		assertEquals(CameraListActivity.class.getName(), open(menu, R.id.kanjia));
		assertEquals(MessageList.class.getName(), open(menu, R.id.msg));
		assertEquals(SettingActivity.class.getName(), open(menu, R.id.setting));
	}

	@Test
	public void backAsksThenEndsTheApp() {
		SmsManageActivity menu = Phone.mainMenu();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work the click posted, so a pending finish would already show in isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isFinishing());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
		// Ending the app goes through Login, started with exitApp set to true.
		Intent exit = shadowOf(menu).getNextStartedActivity();
		assertTrue(exit.getBooleanExtra("exitApp", false));
		Login login = Robolectric.buildActivity(Login.class, exit).setup().get();
		// On that flag, Login finishes at once and clears loginOn.
		assertTrue(login.isFinishing());
		assertFalse(PreferencesUtils.getBooleanByTargetKey("loginOn"));
	}
}
