/*
 * Reaches the change-password screen through the main menu and settings, fills its three fields,
 * and taps the top-right button. It checks the result on the screen and also by trying both
 * passwords on a new login screen. Both tests assume 123456 is the accepted password before any
 * change.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 修改密码 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
	private ChangePasswordActivity screen;

	@Before
	public void open() {
		// Must come first: it resets static screen instances and mounts storage before any screen
		// opens.
		Phone.start();
		screen = Phone.open(Phone.open(Phone.mainMenu(), R.id.setting, SettingActivity.class), R.id.changePasswordBtn,
				ChangePasswordActivity.class);
	}

	/**
	 * Types the three passwords, submits, and returns the error text set on the given field, or
	 * null when that field has none. The caller names the field where it expects the message.
	 */
	private CharSequence save(String oldPwd, String newPwd, String confirmPwd, int errorField) {
		Phone.type(screen, R.id.oldPwdEt, oldPwd);
		Phone.type(screen, R.id.newPwdEt, newPwd);
		Phone.type(screen, R.id.confirmPwdEt, confirmPwd);
		screen.findViewById(R.id.top_right).performClick();
		return ((EditText) screen.findViewById(errorField)).getError();
	}

	@Test
	public void newPasswordIsTheOneLoginAccepts() {
		// The returned error is ignored on success; the outcome is shown by the toast, the screen
		// closing and the two logins.
		save("123456", "abcdef", "abcdef", R.id.oldPwdEt);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// login returns null when no next screen starts, so null here shows the old password no
		// longer opens the main menu.
		assertNull(LoginTest.login(Robolectric.setupActivity(Login.class), "123456", false));
		assertNotNull(LoginTest.login(Robolectric.setupActivity(Login.class), "abcdef", false));
	}

	@Test
	public void checksRefuseBadInput() {
		assertEquals("旧密码错误", save("654321", "abcdef", "abcdef", R.id.oldPwdEt).toString());
		assertEquals("密码不能小于6位数", save("123456", "abc", "abc", R.id.newPwdEt).toString());
		// A mismatch is reported on the new-password field, not on the confirm field.
		assertEquals("确认密码和新密码必须相同", save("123456", "abcdef", "abcdeg", R.id.newPwdEt).toString());
		// All three refusals ran on the same screen, and none of them closed it or changed the
		// password.
		assertFalse(screen.isFinishing());
		assertNotNull(LoginTest.login(Robolectric.setupActivity(Login.class), "123456", false));
	}
}
