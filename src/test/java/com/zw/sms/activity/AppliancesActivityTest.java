/*
 * Tests the appliance list and the air-conditioner screen for host HOST. Setup feeds a sync reply
 * through SmsBroadCastReceiverTest.reply to add three appliances, 电视, 空调 and 窗帘, then opens
 * AppliancesActivity from the main menu. Tests build row views straight from the adapter and check
 * the SMS each control sends. They read the appliances_list states back with an SQL query.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.customView.SlipSwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 家电控制; 空调 */
@RunWith(RobolectricTestRunner.class)
public class AppliancesActivityTest {
	private static final String HOST = "13800000001";
	private AppliancesActivity appliances;
	private ListView list;

	@Before
	public void open() {
		Phone.start();
		SmsManageActivity menu = Phone.mainMenuWithHost("家", HOST);
		SmsBroadCastReceiverTest.reply("appTVSync:1-电视-close-0-a#2-空调-close-1-a#3-窗帘-open-5-a",
				"电视添加成功\n空调添加成功\n窗帘添加成功\n");
		appliances = Phone.open(menu, R.id.jiadian, AppliancesActivity.class);
		list = (ListView) appliances.findViewById(R.id.appliancesListView);
	}

	private View row(int position) {
		// Passing no convertView builds a new row each time, so the row always reflects the
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	private String states() {
		// Returns the host's states joined by commas, as the assertions show; for example,
		// "ing,close,open" after the first switch tap.
		return SmsBroadCastReceiverTest.rows("select state from appliances_list where phone='" + HOST + "'");
	}

	/**
	 * Opens MoreOperate from row 1's mode button after checking that the intent names 空调.
	 */
	private MoreOperate airConditioner() {
		row(1).findViewById(R.id.appliancesmoshi).performClick();
		Intent more = Phone.nextScreen();
		assertEquals("空调", more.getStringExtra("appname"));
		return Robolectric.buildActivity(MoreOperate.class, more).setup().get();
	}

	@Test
	public void listsAndSwitchesTheHostsAppliances() {
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("电视", ((TextView) row(0).findViewById(R.id.appliancesName)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.appliancesStatusLlv).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.appliancesStatusLlv).getVisibility());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.appliancesmoshi).getVisibility());

		row(0).findViewById(R.id.appliancesStatus).performClick();
		assertEquals(HOST + ":appClientTV:open:0:0:1:电视", Phone.lastSms());
		// A tap marks that appliance "ing" in the database, and its row then shows the in-progress
		// view instead of the switch.
		assertEquals("ing,close,open", states());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.appliancesOpreating).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.appliancesStatusLlv).getVisibility());

		// 处理中的家电用对话框再发一次
		row(0).findViewById(R.id.appliancesOpreating).performClick();
		// Item 1 of the in-progress dialog resends the command with close.
		shadowOf(Phone.dialog()).clickOnItem(1);
		Phone.confirm();
		assertEquals(HOST + ":appClientTV:close:0:0:1:电视", Phone.lastSms());

		// 模式5的开关命令相反
		row(2).findViewById(R.id.appliancesStatus).performClick();
		// 窗帘 is stored as open, yet tapping its switch sends open.
		assertEquals(HOST + ":appClientTV:open:0:0:3:窗帘", Phone.lastSms());
	}

	@Test
	public void switchShowsItsStateAndTellsOnlyTaps() {
		SlipSwitchButton slip = (SlipSwitchButton) row(2).findViewById(R.id.appliancesStatus);
		// updateSwitchState sends nothing; only performClick sends a command.
		slip.updateSwitchState(false);
		assertNull(Phone.lastSms());
		slip.performClick();
		assertEquals(HOST + ":appClientTV:close:0:0:3:窗帘", Phone.lastSms());
	}

	@Test
	public void headerSyncClearsTheListAndAsksTheHost() {
		appliances.findViewById(R.id.top_right).performClick();
		Phone.confirm();
		assertEquals(HOST + ":sync:TV:sync", Phone.lastSms());
		// After the sync is confirmed, the host's rows are gone, so the query returns "".
		assertEquals("", states());
	}

	@Test
	public void airConditionerSendsItsSettings() {
		MoreOperate more = airConditioner();
		assertEquals(R.drawable.more_close_sel, shadowOf(more.findViewById(R.id.close).getBackground()).getCreatedFromResId());
		more.findViewById(R.id.open).performClick();
		assertEquals(R.drawable.more_open_sel, shadowOf(more.findViewById(R.id.open).getBackground()).getCreatedFromResId());
		more.findViewById(R.id.zhire).performClick();
		more.findViewById(R.id.jian).performClick();
		assertEquals("模式：制热", ((TextView) more.findViewById(R.id.modelTv)).getText().toString());
		more.findViewById(R.id.top_right).performClick();
		// Heating plus one jian press give 2 and -1 in the sent command, and only 空调's state
		// becomes ing.
		assertEquals(HOST + ":appClientTV:open:2:-1:2:空调", Phone.lastSms());
		assertEquals("close,ing,open", states());
	}

	@Test
	public void airConditionerWithoutChangeSendsNothing() {
		MoreOperate more = airConditioner();
		more.findViewById(R.id.close).performClick();
		more.findViewById(R.id.top_right).performClick();
		// Saving with unchanged power shows a toast and sends nothing; changing only the mode
		// sends none in place of open or close.
		assertEquals("空调状态没有改变.", ShadowToast.getTextOfLatestToast());
		assertNull(Phone.lastSms());
		more.findViewById(R.id.zhileng).performClick();
		more.findViewById(R.id.top_right).performClick();
		assertEquals(HOST + ":appClientTV:none:1:0:2:空调", Phone.lastSms());
	}
}
