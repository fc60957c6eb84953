/*
 * Fills the database with host replies and alarms, then checks the two lists reached from
 * MessageList: AnfangList for replies and Baojing for alarms. Setup adds two hosts with 家 current
 * and feeds replies through SmsBroadCastReceiverTest.reply. It also sends one alarm SMS from the
 * second host, which neither list counts.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.bean.HostProperty;
import com.zw.sms.db.DBoperate;
import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.stubs.MmsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 消息列表 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
	private static final String HOST = "13800000001";
	private MessageList messages;

	@Before
	public void start() {
		Phone.start();
		SmsManageActivity menu = Phone.mainMenuWithHost("家", HOST);
		// The second host is saved straight through DBoperate, so it is never clicked and 家 stays
		// current.
		new DBoperate(RuntimeEnvironment.getApplication()).saveHostProperty(new HostProperty("公司", "13800000002"));
		SmsBroadCastReceiverTest.reply("主机已上电", "主机已上电");
		SmsBroadCastReceiverTest.reply("警情:客厅门磁报警", "警情:客厅门磁报警");
		// This reply is listed with the text of the second argument, as the first test shows.
		SmsBroadCastReceiverTest.reply("securitySync:1-0:success", "安防模式同步成功:\n安防：离家模式");
		Phone.receiveSms("13800000002", "警情:仓库门磁报警");
		messages = Phone.open(menu, R.id.msg, MessageList.class);
	}

	/**
	 * Waits until the adapter, filled off the main thread, holds exactly count rows; the test
	 * fails if it never does.
	 */
	private ListView list(UserBaseActivity screen, int count) throws InterruptedException {
		final ListView list = (ListView) screen.findViewById(R.id.list);
		Phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/**
	 * Builds a fresh row view for the position and reads its content text.
	 */
	private String content(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.content)).getText().toString();
	}

	/**
	 * Clicking a row opens ImageActivity, built from the started intent so its extras apply.
	 */
	private ImageActivity show(ListView list, int position) {
		Phone.clickItem(list, position);
		return Robolectric.buildActivity(ImageActivity.class, Phone.nextScreen()).setup().get();
	}

	@Test
	public void repliesNewestFirstOpenForwardDelete() throws Exception {
		AnfangList replies = Phone.open(messages, R.id.news_text, AnfangList.class);
		ListView list = list(replies, 2);
		// Newest first: the sync reply came last, so it is row 0.
		assertEquals("安防模式同步成功:\n安防：离家模式", content(list, 0));
		assertEquals("主机已上电", content(list, 1));
		ImageActivity text = show(list, 1);
		assertEquals("主机已上电", ((TextView) text.findViewById(R.id.content)).getText().toString());
		// A text reply hides the image view.
		assertEquals(View.GONE, text.findViewById(R.id.img).getVisibility());

		Phone.longClickItem(list, 1);
		Phone.confirm();
		Intent forward = Phone.nextScreen();
		// Forwarding a text opens an ACTION_SENDTO intent carrying the text in sms_body.
		assertEquals(Intent.ACTION_SENDTO, forward.getAction());
		assertEquals("主机已上电", forward.getStringExtra("sms_body"));

		Phone.longClickItem(list, 0);
		// The negative button of the long-click dialog deletes the row; the list is then awaited
		// again with one row.
		Phone.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		list = list(replies, 1);
		assertEquals("主机已上电", content(list, 0));
	}

	@Test
	public void alarmsWithTheirPictures() throws Exception {
		Robolectric.setupContentProvider(MmsStore.class, "mms");
		GetMMSServiceTest.download("T42", "门磁报警", GetMMSServiceTest.picture());
		// Stores the message before the push, so the picture alarm and its log row exist before
		// the list opens.
		GetMMSServiceTest.dialogOf(GetMMSServiceTest.push(HOST, "T42"), () -> { });

		Baojing alarms = Phone.open(messages, R.id.news_pic, Baojing.class);
		ListView list = list(alarms, 2);
		assertEquals("门磁报警", content(list, 0));
		assertEquals("警情:客厅门磁报警", content(list, 1));
		ImageActivity picture = show(list, 0);
		// For a picture alarm the content view is hidden and the image shows the 8-pixel-wide
		// picture.
		assertEquals(View.GONE, picture.findViewById(R.id.content).getVisibility());
		assertEquals(8, ((BitmapDrawable) ((ImageView) picture.findViewById(R.id.img)).getDrawable()).getBitmap()
				.getWidth());

		// 手机上没有系统彩信程序时，由用户选程序转发图片
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName chooser = new ComponentName("android", "ChooserActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
		IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
		choose.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, choose);
		Phone.longClickItem(list, 0);
		Phone.confirm();
		// The chooser intent wraps the forward in EXTRA_INTENT, which carries the subject and the
		// image/jpeg type.
		Intent forward = Phone.nextScreen().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("门磁报警", forward.getStringExtra("subject"));
		assertEquals("image/jpeg", forward.getType());

		Phone.longClickItem(list, 1);
		// Deleting the text alarm in row 1 leaves only the picture alarm.
		Phone.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		list = list(alarms, 1);
		assertEquals("门磁报警", content(list, 0));
	}
}
