/*
 * Checks the entered password against the stored HOST_PASSWORD preference. On a match it saves or
 * clears the remembered password, sets LOGIN_ON and opens SmsManageActivity. It starts RegBroadSer
 * on every normal launch. It also serves as the exit point: an intent carrying EXIT_APP clears
 * LOGIN_ON and finishes before any layout is set.
 */
package com.zw.sms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zw.sms.db.Constant;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.StringUtil;

/**
 * 登录界面，密码保存在偏好设置loginPass中，默认为123456
 */
public class Login extends Activity implements View.OnClickListener {
	private EditText password;
	private CheckBox remeberPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 主菜单退出时带exitApp回到这里，结束程序
		if (getIntent().getBooleanExtra(Constant.EXIT_APP, false)) {
			PreferencesUtils.setValueForTargetKey(Constant.LOGIN_ON, false);
			finish();
			// Returning here keeps the rest of setup from running on an activity that is already
			// finishing.
			return;
		}
		setContentView(R.layout.login);
		// 启动服务，注册短信发送和接收回执
		startService(new Intent(this, RegBroadSer.class));
		password = (EditText) findViewById(R.id.password);
		remeberPassword = (CheckBox) findViewById(R.id.remeberPassword);
		Button loginbtn = (Button) findViewById(R.id.loginbtn);
		loginbtn.setOnClickListener(this);
		String savePassword = PreferencesUtils.getStringByTargetKey(PreferencesUtils.SAVE_PASSWORD);
		// A saved password fills the field and ticks the box, so the user's earlier choice carries
		// over.
		if (StringUtil.isNotEmpty(savePassword)) {
			password.setText(savePassword);
			remeberPassword.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		String pass = password.getText().toString().trim();
		String loginPass = PreferencesUtils.getStringByTargetKey(Constant.HOST_PASSWORD, "123456");
		// The empty check comes first, so a blank entry gets the empty prompt rather than the
		// wrong-password message.
		if (StringUtil.isEmpty(pass)) {
			DialogDisplayer.showToast(this, getString(R.string.loginisnull), false);
		} else if (!loginPass.equals(pass)) {
			DialogDisplayer.showToast(this, getString(R.string.loginfaild), false);
		} else {
			// Unticking the box stores "", which isNotEmpty treats as no saved password on the
			// next launch.
			PreferencesUtils.setValueForTargetKey(PreferencesUtils.SAVE_PASSWORD, remeberPassword.isChecked() ? pass : "");
			PreferencesUtils.setValueForTargetKey(Constant.LOGIN_ON, true);
			DialogDisplayer.showToast(this, getString(R.string.loginsuccess), false);
			startActivity(new Intent(this, SmsManageActivity.class));
			// Finishing means Back from the main menu does not return to this screen.
			finish();
		}
	}
}
