/*
 * Robolectric tests for the security-mode screen. Each test starts from a main menu with host HOST
 * and opens AnfangActivity through Phone. They check the SMS text sent for each action and the
 * waiting picture or view shown until a reply arrives. They also check that a newly created
 * activity still shows the pending state. A simulated reply fed through
 * SmsBroadCastReceiverTest.reply must then update the screen that is already open.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 安防模式 */
@RunWith(RobolectricTestRunner.class)
public class AnfangActivityTest {
	private static final String HOST = "13800000001";
	private AnfangActivity anfang;

	@Before
	public void open() {
		Phone.start();
		anfang = Phone.open(Phone.mainMenuWithHost("家", HOST), R.id.anfang, AnfangActivity.class);
	}

	private int visibility(int id) {
		return anfang.findViewById(id).getVisibility();
	}

	/**
	 * Returns the resource id that img11's background was created from, so it can be compared with
	 * R.drawable values.
	 */
	private int syncPicture() {
		return shadowOf(anfang.findViewById(R.id.img11).getBackground()).getCreatedFromResId();
	}

	private String mode() {
		return ((TextView) anfang.findViewById(R.id.sptext)).getText().toString();
	}

	@Test
	public void syncThenTheModeReplyShowsTheMode() {
		assertEquals(R.drawable.un_sync_bg, syncPicture());
		assertEquals(View.GONE, visibility(R.id.sptext));
		anfang.findViewById(R.id.top_right).performClick();
		Phone.confirm();
		assertEquals(HOST + ":sync:mode:sync", Phone.lastSms());
		assertEquals(R.drawable.syncing_bg, syncPicture());
		// Building a new activity checks that the syncing state survives, rather than living only
		// in the first instance.
		anfang = Robolectric.setupActivity(AnfangActivity.class);
		assertEquals(R.drawable.syncing_bg, syncPicture());

		// 打开的页面就地刷新
		assertNull(SmsBroadCastReceiverTest.reply("securitySync:1-0:success", "安防模式同步成功:\n安防：离家模式"));
		// The reply is checked on the anfang created before it, so the screen must refresh without
		// being rebuilt.
		assertEquals(View.GONE, visibility(R.id.img11));
		assertEquals("离家模式", mode());
	}

	@Test
	public void modeChoiceWaitsForTheReply() {
		SmsBroadCastReceiverTest.reply("securitySync:1-0:success", "安防模式同步成功:\n安防：离家模式");
		anfang = Robolectric.setupActivity(AnfangActivity.class);
		assertEquals(View.VISIBLE, visibility(R.id.sptext));
		assertEquals(View.GONE, visibility(R.id.img11));
		assertEquals("离家模式", mode());

		anfang.findViewById(R.id.sptext).performClick();
		// Choosing item 1 in the mode dialog sends mode 1 in the command.
		shadowOf(Phone.dialog()).clickOnItem(1);
		Phone.confirm();
		assertEquals(HOST + ":securitySwitch:mode:1", Phone.lastSms());
		anfang = Robolectric.setupActivity(AnfangActivity.class);
		assertEquals(View.VISIBLE, visibility(R.id.img12));
		assertEquals(View.GONE, visibility(R.id.sptext));

		// 回复到达后，打开的页面显示新模式
		assertNull(SmsBroadCastReceiverTest.reply("securitySwitch:mode:1:success", "居家模式命令执行成功:"));
		assertEquals(View.GONE, visibility(R.id.img12));
		assertEquals("居家模式", mode());
	}

	@Test
	public void statusRequestAndRemoteUnlock() {
		SmsBroadCastReceiverTest.reply("securitySync:1-3:success", "安防模式同步成功:\n安防：全关模式");
		anfang = Robolectric.setupActivity(AnfangActivity.class);
		// Tapping img3 sends the status request at once, with no confirm step, and replaces img3
		// with img32.
		anfang.findViewById(R.id.img3).performClick();
		assertEquals(HOST + ":statusSwitch:status:req", Phone.lastSms());
		assertEquals(View.VISIBLE, visibility(R.id.img32));
		anfang = Robolectric.setupActivity(AnfangActivity.class);
		assertEquals(View.VISIBLE, visibility(R.id.img32));
		assertEquals(View.GONE, visibility(R.id.img3));

		anfang.findViewById(R.id.lockModeBtn).performClick();
		Phone.confirm();
		// Remote unlock sends mode 4.
		assertEquals(HOST + ":securitySwitch:mode:4", Phone.lastSms());
	}
}
