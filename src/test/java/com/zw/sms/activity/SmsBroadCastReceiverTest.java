/*
 * Checks how the app handles SMS replies from a host number. Each test feeds a reply through
 * Phone.receiveSms and checks the text that DialogActivity shows. It then clicks the dialog's
 * button to see which screen opens, and reads the app's SQLite tables through rows(). Replies from
 * "+86" plus HOST reach the saved host HOST. Every test starts with HOST saved as the current host
 * named 家.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.bean.HostProperty;
import com.zw.sms.db.DBoperate;
import com.zw.sms.toolkit.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 主机的回复短信 */
@RunWith(RobolectricTestRunner.class)
public class SmsBroadCastReceiverTest {
	private static final String HOST = "13800000001";

	@Before
	public void start() {
		// Runs before mainMenuWithHost, so every test begins from the same freshly started app.
		Phone.start();
		Phone.mainMenuWithHost("家", HOST);
	}

	/**
	 * The reply arrives from +86HOST and DialogActivity shows it; returns the screen its button opens, or null when
	 * it refreshed the open one.
	 */
	static String reply(String body, String message) {
		Intent dialog = Phone.receiveSms("+86" + HOST, body);
		// A reply from a saved host must be turned into a DialogActivity; any other component
		// fails the test here.
		assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
		DialogActivity screen = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
		// The dialog puts "您收到一条消息" and a line break ahead of the readable form of the reply, so
		// message is only the part after that prefix.
		assertEquals("您收到一条消息\n" + message, ((TextView) screen.findViewById(R.id.con)).getText().toString());
		screen.findViewById(R.id.button_yes).performClick();
		Intent next = Phone.nextScreen();
		// A null intent means the click started no new activity.
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The rows of a query, columns joined by '|', rows by ','. */
	static String rows(String sql) {
		DBoperate db = new DBoperate(RuntimeEnvironment.getApplication());
		Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Puts a comma before the first column of every row but the first, and "|" between
				// columns; two rows of three columns give "a|b|c,d|e|f", and no rows give "".
				rows.append(i == 0 ? (rows.length() == 0 ? "" : ",") : "|").append(cursor.getString(i));
			}
		}
		// Both the cursor and the helper are closed, so every call opens a fresh connection and
		// sees what the app has written up to then.
		cursor.close();
		db.close();
		return rows.toString();
	}

	private String lastLog() {
		// The highest _id is the newest log row; the result reads "content|smstype".
		return rows("select content, smstype from sms_log where phone='" + HOST + "' order by _id desc limit 1");
	}

	private String appliances() {
		return rows("select name, state, model from appliances_list where phone='" + HOST + "'");
	}

	@Test
	public void appliancesSyncAddsUpdatesAndDeletes() {
		// The appTVSync reply separates entries with "#" and each entry's fields with "-"; here
		// both entries end in "a", and each yields an "添加成功" line.
		assertEquals(AppliancesActivity.class.getName(),
				reply("appTVSync:1-电视-open-0-a#2-空调-close-2-a", "电视添加成功\n空调添加成功\n"));
		// The stored model of 空调 is 0 here, although its entry carries 2 in that position.
		assertEquals("电视|open|0,空调|close|0", appliances());
		assertEquals("电视添加成功\n空调添加成功\n|appliance_sync", lastLog());
		// A second "a" entry for 电视 updates the existing row instead of adding one, and the "d"
		// entry removes 空调.
		reply("appTVSync:1-电视-close-1-a#2-空调-close-0-d", "电视更新成功\n空调删除成功\n");
		assertEquals("电视|close|1", appliances());
	}

	@Test
	public void applianceSwitchAndAirConditionerReplies() {
		reply("appTVSync:1-电视-close-0-a#2-空调-close-1-a", "电视添加成功\n空调添加成功\n");
		assertEquals(AppliancesActivity.class.getName(),
				reply("applianceSwitch:电视:open:success", "电视打开命令执行成功"));
		// Switch replies are logged as the readable message, a line break and then the raw reply,
		// under type se.
		assertEquals("电视打开命令执行成功\napplianceSwitch:电视:open:success|se", lastLog());
		assertEquals(AppliancesActivity.class.getName(),
				reply("appClientTV:open:2:0:2:空调:success", "空调启动制热命令执行成功"));
		// The successful appClientTV reply sets 空调 to open with model 1.
		assertEquals("电视|open|0,空调|open|1", appliances());
		reply("appClientTV:close:0:0:2:空调:fail", "空调关闭命令执行失败");
		// A reply ending in fail leaves the appliance row as it was.
		assertEquals("电视|open|0,空调|open|1", appliances());
		reply("applianceSwitch:电视:close:success", "电视关闭命令执行成功");
		assertEquals("电视|close|0,空调|open|1", appliances());
		// 回复末尾带换行
		reply("applianceSwitch:电视:open:success\n", "电视打开命令执行成功");
		// The trailing line break does not stop the reply from being parsed: 电视 goes back to open.
		assertEquals("电视|open|0,空调|open|1", appliances());
	}

	@Test
	public void camerasSyncIsLogged() {
		assertEquals(CameraListActivity.class.getName(), reply("camerasSync:1-摄像头1", "camerasSync:1-摄像头1"));
		assertEquals("camerasSync:1-摄像头1|camera_sync", lastLog());
	}

	@Test
	public void securityRepliesSetTheMode() {
		String se = "select model, state from se_list where phone='" + HOST + "' and type='se'";
		assertEquals(AnfangActivity.class.getName(),
				reply("securitySync:1-2:success", "安防模式同步成功:\n安防：自由模式"));
		// A successful securitySync stores model 2 in the se row and leaves its state at default;
		// the failed sync below leaves the row unchanged.
		assertEquals("2|default", rows(se));
		reply("securitySync:1-3:fail", "安防模式同步失败");
		assertEquals("2|default", rows(se));
		assertEquals(AnfangActivity.class.getName(), reply("securitySwitch:mode:1:success", "居家模式命令执行成功:"));
		assertEquals("1|default", rows(se));
		// Mode 4 is reported as remote unlocking, and even a failed reply is logged under se.
		reply("securitySwitch:mode:4:fail", "远程开锁执行失败");
		assertEquals("远程开锁执行失败|se", lastLog());
	}

	@Test
	public void statusReplyIsShown() {
		assertEquals(AnfangActivity.class.getName(), reply("statusSwitch:status:req:布防正常", "状态查询结果: \n布防正常"));
		assertEquals("default", rows("select state from se_list where phone='" + HOST + "' and type='state'"));
	}

	@Test
	public void alarmAndOtherTextsGoToTheMessages() {
		assertEquals(MessageList.class.getName(), reply("警情:客厅门磁报警", "警情:客厅门磁报警"));
		// Texts starting with 警情 are logged as alarm; any other unrecognized text is logged as se,
		// and both open MessageList.
		assertEquals("警情:客厅门磁报警|alarm", lastLog());
		assertEquals(MessageList.class.getName(), reply("主机已上电", "主机已上电"));
		assertEquals("主机已上电|se", lastLog());
	}

	@Test
	public void notificationSoundIsReleasedWhenItEnds() {
		List<MediaPlayer> players = new ArrayList<>();
		// Collects every MediaPlayer that the notification creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Gives every sound a duration of 100 ms, so playback ends well within the one second
		// idled below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		reply("主机已上电", "主机已上电");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// END means the player was released after it finished playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void unknownNumberIsIgnored() {
		// A number that matches no saved host gets no dialog and writes no log row.
		assertNull(Phone.receiveSms("+8613900000009", "警情:客厅门磁报警"));
		assertEquals("", rows("select * from sms_log"));
	}

	@Test
	public void replyFromAnotherHostOffersTheSwitch() {
		new DBoperate(RuntimeEnvironment.getApplication()).saveHostProperty(new HostProperty("公司", "13800000002"));
		DialogActivity dialog = Robolectric
				.buildActivity(DialogActivity.class, Phone.receiveSms("13800000002", "主机已上电")).setup().get();
		// A reply from a saved host that is not the current one hides the submit buttons and
		// offers to switch instead.
		assertEquals(View.GONE, dialog.findViewById(R.id.submitLayout).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.switchLayout).getVisibility());
		dialog.findViewById(R.id.switchButton).performClick();
		assertEquals("13800000002", PreferencesUtils.getStringByTargetKey("number"));
		assertEquals("公司", PreferencesUtils.getStringByTargetKey("hostName"));
		// Switching makes the sender the current host by number and name, then opens its messages.
		assertEquals(MessageList.class.getName(), Phone.nextScreen().getComponent().getClassName());

		// 未登录时先登录
		PreferencesUtils.setValueForTargetKey("loginOn", false);
		// After the switch, HOST is no longer the current host, so its reply offers the switch
		// too.
		dialog = Robolectric.buildActivity(DialogActivity.class, Phone.receiveSms("+86" + HOST, "主机已上电")).setup().get();
		dialog.findViewById(R.id.switchButton).performClick();
		assertEquals(HOST, PreferencesUtils.getStringByTargetKey("number"));
		assertEquals("请登录先！", ShadowToast.getTextOfLatestToast());
		// While logged out, the switch still stores the number but sends the user to Login with a
		// toast.
		assertEquals(Login.class.getName(), Phone.nextScreen().getComponent().getClassName());
	}
}
