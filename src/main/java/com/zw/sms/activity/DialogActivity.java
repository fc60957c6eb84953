/*
 * Pop-up for an incoming notification that shows the msg extra and, depending on the flg code,
 * forwards the user to the matching screen. When the sender number differs from the current host
 * number, a switch layout is shown instead. Its switch button makes the sender the current host by
 * saving the number and the name looked up for it, then sends the user to Login or opens the
 * target screen. Every click ends by finishing the dialog.
 */
package com.zw.sms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zw.sms.db.DBoperate;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.PreferencesUtils;

@SuppressWarnings("deprecation")
public class DialogActivity extends Activity  implements android.view.View.OnClickListener{
	private String message = "";
	private String flg = "";
	private TextView msg;
	private Button ok;
	/**
	 * Intent extra key for the sender's phone number; callers must supply it, because onCreate
	 * compares it with the stored host number.
	 */
	public static final String SenderNumber="sendNumber";
	private String sendNumber;
	private boolean switchHost;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog);

		Intent intent = getIntent();

		message = intent.getStringExtra("msg");

		flg = intent.getStringExtra("flg");

		msg = (TextView) findViewById(R.id.con);

		if (!"".equals(message)) {
			msg.setText(message);
		}
		sendNumber=intent.getStringExtra(SenderNumber);
		// True when the message came from a number other than the current host.
		switchHost=!(sendNumber.equals(PreferencesUtils.getStringByTargetKey("number")));
		if(switchHost){
			findViewById(R.id.submitLayout).setVisibility(View.GONE);
			findViewById(R.id.switchLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.submitButton).setOnClickListener(this);
			findViewById(R.id.switchButton).setOnClickListener(this);
		}else{
			ok = (Button) findViewById(R.id.button_yes);
			ok.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// submitButton has no case here, so a click on it only reaches finish and dismisses the
		// dialog.
		switch (v.getId()) {
		case R.id.button_yes:
			if(!switchHost){
				openTargetActivity();
			}
			break;
		case R.id.switchButton:
			PreferencesUtils.setValueForTargetKey("number", sendNumber);
			DBoperate db = new DBoperate(this);
			String sendName = db.findNameByNumber(sendNumber);
			PreferencesUtils.setValueForTargetKey("hostName", sendName);
			boolean isLogin = PreferencesUtils.getBooleanByTargetKey("loginOn");
			if(!isLogin){
				DialogDisplayer.showToast(DialogActivity.this, "请登录先！", true);
				startActivity(new Intent(this,Login.class));
			}else{
				openTargetActivity();
			}
			break;
		}
		finish();
	}
	private void openTargetActivity() {
		// flg codes from the comments below: 1 alarm zones, 2 appliances, 3 camera list, 4 message
		// list; any other value opens nothing.
		if (!"".equals(flg)) {
			//从防区界面来的通知
			if (flg.equals("1")) {
				AnfangActivity.updatePage(DialogActivity.this);
			} else if (flg.equals("2")) {
				//从家电界面来的通知
				AppliancesActivity.updatePage(DialogActivity.this);
			} else if (flg.equals("3")) {
				//从手机看家界面来的通知
				CameraListActivity.updatePage(DialogActivity.this);
			} else if (flg.equals("4")) {
				//从短信界面来的通知
				startActivity(new Intent(this,MessageList.class));
			}
		}
	}
}
