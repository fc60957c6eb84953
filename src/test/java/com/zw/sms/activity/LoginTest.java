/*
 * Checks the launcher entry, Login's password checks and the remember-password check box. The
 * static login helper is shared by the other test classes. It fills the password, sets the check
 * box and presses login, then returns the next activity intent, or null when login is refused.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zw.sms.toolkit.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 登录 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void start() {
		Phone.start();
	}

	static Intent login(Login login, String password, boolean remember) {
		((EditText) login.findViewById(R.id.password)).setText(password);
		((CheckBox) login.findViewById(R.id.remeberPassword)).setChecked(remember);
		login.findViewById(R.id.loginbtn).performClick();
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void launcherStartsLoginWhichRefusesBadPasswordsThenOpensMainMenu() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zw.sms.activity");
		assertEquals(Login.class.getName(), launcher.getComponent().getClassName());
		// Creating Login from the launcher intent starts RegBroadSer, the first service the app
		// starts.
		Login login = Robolectric.buildActivity(Login.class, launcher).setup().get();
		assertEquals(RegBroadSer.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// An empty password is refused with its own message before any comparison.
		assertNull(login(login, "", false));
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(login(login, "654321", false));
		assertEquals("密码错误，登录失败！", ShadowToast.getTextOfLatestToast());

		Intent next = login(login, "123456", false);
		assertEquals(SmsManageActivity.class.getName(), next.getComponent().getClassName());
		// A successful login sets loginOn in preferences and finishes Login.
		assertTrue(PreferencesUtils.getBooleanByTargetKey("loginOn"));
		assertTrue(login.isFinishing());
		// The main menu is built from the returned intent before another Login is opened.
		Robolectric.buildActivity(SmsManageActivity.class, next).setup();

		// 没有记住密码时下次不填
		assertEquals("", ((EditText) Robolectric.setupActivity(Login.class).findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void rememberedPasswordIsFilledInNextTime() {
		// Checking remember keeps the password, so the next Login shows it with the box checked.
		login(Robolectric.setupActivity(Login.class), "123456", true);
		Login again = Robolectric.setupActivity(Login.class);
		assertEquals("123456", ((EditText) again.findViewById(R.id.password)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.remeberPassword)).isChecked());
	}
}
