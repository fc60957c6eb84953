/*
 * Menu screen whose two entries open AnfangList and Baojing, while the header's left button closes
 * it. All three taps share one onClick that switches on the view id.
 */
package com.zw.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zw.sms.db.UserBaseActivity;

/**
 * 消息列表：安防消息(AnfangList)和报警信息(Baojing)
 */
public class MessageList extends UserBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagelist);
		initHead(1, 0);
		top_title.setText(R.string.xiaoxi_list);
		top_left.setOnClickListener(this);
		findViewById(R.id.news_text).setOnClickListener(this);
		findViewById(R.id.news_pic).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views with other ids are ignored.
		switch (v.getId()) {
		case R.id.news_text:
			startActivity(new Intent(this, AnfangList.class));
			break;
		case R.id.news_pic:
			startActivity(new Intent(this, Baojing.class));
			break;
		case R.id.top_left:
			finish();
			break;
		}
	}
}
