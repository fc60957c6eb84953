/*
 * Settings screen that shows the stored host number and sends taps to host settings, password
 * change or a sync request. The number is reread from preferences on each resume, so a number
 * changed on another screen shows up on return. Sync asks for confirmation, then sends a fixed
 * command through SmsSender. Back, from the header's left button or the hardware key, opens
 * SmsManageActivity and finishes this screen.
 */
package com.zw.sms.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.SmsSender;
import com.zw.sms.toolkit.StringUtil;

public class SettingActivity extends UserBaseActivity implements
		View.OnClickListener {
	private Button hostSettings;
	private Button sync;

	private Context context;
	/**
	 * Last number read by initData; the sync case checks it, so it must be loaded before sync can
	 * proceed.
	 */
	private String hostNumber;
	private TextView num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		context = this;
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the shown number each time the screen
		// returns to the foreground.
		initData();
	}

	private void initUI() {
		initHead(1, 1);
		top_title.setText(R.string.set_title);
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
		num = (TextView) findViewById(R.id.text2);
		sync = (Button) findViewById(R.id.sync);
		hostSettings = (Button) findViewById(R.id.hostSettings);
		hostSettings.setOnClickListener(this);
		findViewById(R.id.changePasswordBtn).setOnClickListener(this);
		sync.setOnClickListener(this);
		findViewById(R.id.top_right).setVisibility(View.GONE);
	}

	private void initData() {
		hostNumber = PreferencesUtils.getStringByTargetKey("number");
		num.setText(hostNumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			startActivity(new Intent(this, SmsManageActivity.class));
			this.finish();
			break;
		case R.id.hostSettings:

			startActivity(new Intent(this, HostSettings.class));
			break;
		case R.id.changePasswordBtn:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.sync:

			// The confirm dialog appears only when a host number is stored; otherwise a long toast
			// reports that it is missing and nothing is sent.
			if (StringUtil.isNotEmpty(hostNumber)) {
				DialogDisplayer.showDialogWithCustomClicker(context,
						getString(R.string.synction),
						getString(R.string.isSync), getString(R.string.ok),
						getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DialogDisplayer.closeProgressDialog();
								// ask the host to sync everything via SMS
								SmsSender.sendMessage(context,"sync:all:sync");
								// The toast reports the command as sent right after sendMessage
								// returns, not after any reply.
								Toast.makeText(context, "系统同步命令发送成功,请等待处理...",
										Toast.LENGTH_SHORT).show();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DialogDisplayer.closeProgressDialog();
							}
						});
			} else {
				Toast.makeText(context,
						getResources().getString(R.string.numisnull),
						Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns to the manage screen and finishes this one; the key event is still
			// passed on to super.
			startActivity(new Intent(this, SmsManageActivity.class));
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
