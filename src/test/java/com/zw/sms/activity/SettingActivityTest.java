/*
 * Checks the settings screen's sync button: with a current host it confirms and sends one SMS to
 * that host, and without one it shows a toast and sends nothing.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 系统设置和同步 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void start() {
		Phone.start();
	}

	@Test
	public void syncSendsToCurrentHostAndOpensItsScreens() {
		SettingActivity setting = Phone.open(Phone.mainMenuWithHost("家", "13800000001"), R.id.setting, SettingActivity.class);
		// text2 shows the current host's number.
		assertEquals("13800000001", ((TextView) setting.findViewById(R.id.text2)).getText().toString());
		setting.findViewById(R.id.sync).performClick();
		Phone.confirm();
		// lastSms gives number:text, so the sync command sent is sync:all:sync.
		assertEquals("13800000001:sync:all:sync", Phone.lastSms());
		// The same settings screen also opens host management and password change.
		Phone.open(setting, R.id.hostSettings, HostSettings.class);
		Phone.open(setting, R.id.changePasswordBtn, ChangePasswordActivity.class);
	}

	@Test
	public void syncWithoutHostSendsNothing() {
		SettingActivity setting = Phone.open(Phone.mainMenu(), R.id.setting, SettingActivity.class);
		setting.findViewById(R.id.sync).performClick();
		assertEquals("请先选择一个主机！", ShadowToast.getTextOfLatestToast());
		assertNull(Phone.lastSms());
	}
}
