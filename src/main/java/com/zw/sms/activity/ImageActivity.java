/*
 * Shows one message on its own screen. When the flg extra is "mms", the text view is hidden and
 * the image file at the path extra is decoded and shown. Any other value, or no value, hides the
 * image and shows the content extra as text.
 */
package com.zw.sms.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 查看一条消息：flg为"sms"时显示content，为"mms"时显示path处的彩信图片
 */
public class ImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageactivity);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView img = (ImageView) findViewById(R.id.img);
		TextView content = (TextView) findViewById(R.id.content);
		if ("mms".equals(getIntent().getStringExtra("flg"))) {
			content.setVisibility(View.GONE);
			// If the file cannot be decoded, decodeFile returns null and the image view stays
			// empty.
			img.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
		} else {
			img.setVisibility(View.GONE);
			content.setText(getIntent().getStringExtra("content"));
		}
	}
}
