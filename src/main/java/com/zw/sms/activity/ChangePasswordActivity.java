/*
 * Lets the user change the login password kept in preferences. The header's right button validates
 * the three fields; only when every check passes is the new password written, after which the
 * screen closes. Validation stops at the first failing field, sets an error on it and moves focus
 * there.
 */
package com.zw.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.StringUtil;

public class ChangePasswordActivity extends UserBaseActivity implements OnClickListener {
	private EditText oldPwdEt,newPwdEt,confirmPwdEt;
	/**
	 * Filled by checkInput and read by updateHostProperty, so checkInput must run first.
	 */
	private String oldPwd,newPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initHead(1, 1);
		top_title.setText("修改密码");
		top_right.setText("保存");
		initUI();
	}
	private void initUI() {
		oldPwdEt=(EditText)findViewById(R.id.oldPwdEt);
		newPwdEt=(EditText)findViewById(R.id.newPwdEt);
		confirmPwdEt=(EditText)findViewById(R.id.confirmPwdEt);
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			if(checkInput()){
				updateHostProperty();
			}
			break;
		case R.id.top_left:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in a fixed order: the old password must match the stored loginPass (a default
	 * applies when none is stored), then the new and confirm values must each be non-empty and at
	 * least 6 characters after trimming, then equal. For example, a new password of 5 characters
	 * fails the length check before the two are compared.
	 */
	private boolean checkInput() {
		boolean ret=false;
		oldPwd=oldPwdEt.getText().toString().trim();
		newPwd=newPwdEt.getText().toString().trim();
		String loginpass = PreferencesUtils.getStringByTargetKey("loginPass", "123456");
		String confirmPwd=confirmPwdEt.getText().toString().trim();
		if(StringUtil.isEmpty(oldPwd)){
			oldPwdEt.setError("旧密码不能为空");
			oldPwdEt.requestFocus();
		}else if(!loginpass.equals(oldPwd)){
			oldPwdEt.setError("旧密码错误");
			oldPwdEt.requestFocus();
		}else if(StringUtil.isEmpty(newPwd)){
			newPwdEt.setError("新密码不能为空");
			newPwdEt.requestFocus();
		}else if(newPwd.length()<6){
			newPwdEt.setError("密码不能小于6位数");
			newPwdEt.requestFocus();
		}else if(StringUtil.isEmpty(confirmPwd)){
			confirmPwdEt.setError("确认密码不能为空");
			confirmPwdEt.requestFocus();
		}else if(confirmPwd.length()<6){
			confirmPwdEt.setError("密码不能小于6位数");
			confirmPwdEt.requestFocus();
		}else if(!newPwd.equals(confirmPwd)){
			// On a mismatch both new fields are cleared so the user types them again, and the
			// error is shown on the new-password field.
			newPwdEt.getText().clear();
			confirmPwdEt.getText().clear();
			newPwdEt.setError("确认密码和新密码必须相同");
			newPwdEt.requestFocus();
		}else{
			ret=true;
		}
		return ret;
	}
	private void updateHostProperty() {
		// The boolean result of the preference write picks the toast; the screen closes either
		// way.
		boolean ret=PreferencesUtils.setValueForTargetKey("loginPass", newPwd);
		if(ret){
			DialogDisplayer.showToast(ChangePasswordActivity.this, "修改成功", false);
		}else{
			DialogDisplayer.showToast(ChangePasswordActivity.this, "修改失败", false);
		}
		finish();
	}
}
