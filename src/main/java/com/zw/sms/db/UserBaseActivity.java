/*
 * Base Activity whose initHead wires up the shared header bar. It finds the header layout in the
 * subclass's content view, then that layout's two buttons and title.
 */
package com.zw.sms.db;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zw.sms.activity.R;

/*
 * 带headerBar的Activity
 */
public class UserBaseActivity extends Activity {

	protected Button top_left; // headerBar的左右按钮

	protected Button top_right;

	protected TextView top_title; // headerBar的标题

	protected String title_text; // headerBar的标题和左右按钮的文字

	protected String left_text;

	protected String right_text;

	protected View view; // headerBar的布局

	// init the header bar
	public void initHead(int leftIconID, int rightIconID) {
		// 取得headerBar布局
		view = this.findViewById(R.id.headerLayout);

		// Without a headerLayout in the content view nothing is assigned, and the button and title
		// fields stay null.
		if (view != null) {

			top_left = (Button) view.findViewById(R.id.top_left);
			top_right = (Button) view.findViewById(R.id.top_right);
			top_title = (TextView) view.findViewById(R.id.top_title);

			// 如果图标的ID为0就隐藏按钮

			if (leftIconID == 0)
				top_left.setVisibility(View.INVISIBLE);

			// Icon IDs act only as flags: 0 hides the button but keeps its layout space, and any
			// other value leaves the button as the layout defines it.
			if (rightIconID == 0)
				top_right.setVisibility(View.INVISIBLE);

		}

	}

}
