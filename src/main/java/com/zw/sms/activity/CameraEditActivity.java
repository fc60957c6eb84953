/*
 * Edits the name and address of the camera passed in as the serializable "camera" extra and saves
 * it through DBoperate. initUI fills both fields from the bean. The save button copies the trimmed
 * texts and the preference phone number into the same bean and calls updateCameta. It then shows
 * whether the update worked and closes the screen either way.
 */
package com.zw.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalvavan.bean.CameraBean;
import com.zw.sms.db.DBoperate;
import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.PreferencesUtils;

/**
 * 摄像机地址编辑
 *
 */
public class CameraEditActivity extends UserBaseActivity {
	private CameraBean camera;
	private EditText cameraName;
	private EditText cameraUrl;
	String number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_edit);
		number = PreferencesUtils.getStringByTargetKey("number");
		initHead(1, 1);
		top_title.setText("地址修改");
		top_right.setText("保存");
		initUI();
	}
	
	private void initUI(){
		// The extra must be present; without it camera is null and the getters below fail.
		camera = (CameraBean) getIntent().getSerializableExtra("camera");
		cameraName = (EditText) findViewById(R.id.cameraName);
		cameraUrl = (EditText) findViewById(R.id.cameraUrl);
		cameraName.setText(camera.getCameraName());
		cameraUrl.setText(camera.getUrl());
		
		top_left.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
		top_right.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DBoperate db = new DBoperate(CameraEditActivity.this);
				camera.setCameraName(cameraName.getText().toString().trim());
				camera.setUrl(cameraUrl.getText().toString().trim());
				camera.setPhone(number);
				boolean result = db.updateCameta(camera);
				DialogDisplayer.showToast(CameraEditActivity.this, result?"修改成功":"修改失败", false);
				db.close();
				finish();
			}
		});
	}
}
