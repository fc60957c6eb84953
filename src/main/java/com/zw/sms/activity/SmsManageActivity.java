/*
 * Main menu for the selected host: it shows the stored host name and opens the security,
 * appliance, camera, message and settings screens from its buttons. The selected host number is
 * reread from preferences in onResume, so a host chosen on another screen takes effect on return.
 * onClick refuses every button except settings while no number is stored. The back key asks for
 * confirmation before sending the exitApp flag to Login.
 */
package com.zw.sms.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.StringUtil;

public class SmsManageActivity extends Activity implements View.OnClickListener {

	private Context context;
	private TextView hostNameTextView;
	private Button anfang,jiadian,kanjia,setting,msg;
	/**
	 * Empty until onResume loads it; while empty, every button except settings only shows a toast.
	 */
	private String number="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsmanage);

		context = this;
		initUI();
	}

	private void initUI() {
		hostNameTextView = (TextView)findViewById(R.id.hostNameTextView);

		anfang = (Button) findViewById(R.id.anfang);
		jiadian = (Button) findViewById(R.id.jiadian);
		kanjia = (Button) findViewById(R.id.kanjia);
		setting = (Button) findViewById(R.id.setting);
		msg = (Button) findViewById(R.id.msg);

		hostNameTextView.setOnClickListener(this);
		anfang.setOnClickListener(this);
		jiadian.setOnClickListener(this);
		kanjia.setOnClickListener(this);
		setting.setOnClickListener(this);
		msg.setOnClickListener(this);
	}


	@Override
	protected void onResume(){
		super.onResume();
		// Reading here rather than in onCreate keeps number and the title in step with changes
		// made on screens opened from this one.
		number = PreferencesUtils.getStringByTargetKey("number");
		String name = PreferencesUtils.getStringByTargetKey("hostName");
		hostNameTextView.setText(name);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super suppresses the default back behaviour, so the
			// activity stays open unless the dialog's OK is pressed.
			showDialog(getString(R.string.prompt),getString(R.string.is_cancel),R.drawable.ic_small);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void showDialog(String title, String msg, int iconId){
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setIcon(iconId)
		.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				// 设置一个属性 退出app
				Intent intent = new Intent(context, Login.class);
				intent.putExtra("exitApp", true);
				// CLEAR_TOP brings an existing Login instance forward and removes the activities
				// above it in the task; finish() then closes this one as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		// Settings stays reachable when no host number is stored, while even the host name view is
		// blocked.
		if(StringUtil.isEmpty(number) && v.getId()!=R.id.setting)
		{
			DialogDisplayer.showToast(this,"请先选择一个主机，再进行操作！",false);
		}else{
			switch(v.getId())
			{
			case R.id.hostNameTextView:	
				startActivity(new Intent(this,HostSettings.class));
				break;
			case R.id.anfang:
				startActivity(new Intent(this,AnfangActivity.class));
				break;
			case R.id.jiadian:
				startActivity(new Intent(this,AppliancesActivity.class));
				break;
			case R.id.kanjia:
				startActivity(new Intent(this,CameraListActivity.class));
				break;
			case R.id.msg:
				startActivity(new Intent(this,MessageList.class));
				break;
			case R.id.setting:
				startActivity(new Intent(this,SettingActivity.class));
				break;
			default:
				break;
			}
		}
	}
}
