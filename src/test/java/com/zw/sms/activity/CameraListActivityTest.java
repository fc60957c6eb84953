/*
 * Tests the camera list, its Peizhi settings screen, CameraEditActivity and MonitorVideoActivity
 * for host HOST. The list starts with seven cameras. Helpers find the list view of either screen,
 * open Peizhi and wait for its rows, fill in the edit screen, and open the video screen from a
 * row. Assertions check sent SMS, toasts, dialogs and camera_list rows read back with SQL.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 手机看家; 摄像头地址; 监控视频 */
@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {
	private static final String HOST = "13800000001";
	private CameraListActivity cameras;

	@Before
	public void open() {
		Phone.start();
		cameras = Phone.open(Phone.mainMenuWithHost("家", HOST), R.id.kanjia, CameraListActivity.class);
	}

	private ListView list(Activity screen) {
		// Peizhi uses a different list id from the other screens, so one helper serves both.
		return (ListView) screen.findViewById(screen instanceof Peizhi ? R.id.list : R.id.cameraListView);
	}

	private View row(Activity screen, int position) {
		return list(screen).getAdapter().getView(position, null, list(screen));
	}

	private int count(Activity screen) {
		return list(screen).getAdapter().getCount();
	}

	private Peizhi peizhi() throws InterruptedException {
		final Peizhi peizhi = Phone.open(cameras, R.id.top_right, Peizhi.class);
		// Peizhi's rows are not there right after it opens, so the test waits until the adapter
		// reports seven.
		Phone.waitFor(() -> count(peizhi) == 7);
		return peizhi;
	}

	/** Long press on 摄像头1, 修改, new name and address, save. */
	private CameraEditActivity edit(Peizhi peizhi, String name, String url) {
		Phone.longClickItem(list(peizhi), 1);
		// The neutral button of the long-press dialog opens the edit screen.
		Phone.dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Phone.idle();
		CameraEditActivity edit = Robolectric.buildActivity(CameraEditActivity.class, Phone.nextScreen()).setup().get();
		Phone.type(edit, R.id.cameraName, name);
		Phone.type(edit, R.id.cameraUrl, url);
		edit.findViewById(R.id.top_right).performClick();
		return edit;
	}

	private MonitorVideoActivity watch(int position) {
		// A new CameraListActivity is built so the row shows whatever edits were saved.
		row(Robolectric.setupActivity(CameraListActivity.class), position).findViewById(R.id.contentLayout).performClick();
		Intent video = Phone.nextScreen();
		assertEquals(MonitorVideoActivity.class.getName(), video.getComponent().getClassName());
		return Robolectric.buildActivity(MonitorVideoActivity.class, video).setup().get();
	}

	@Test
	public void listsShownCamerasAndAsksForAPictureOnce() {
		assertEquals(7, count(cameras));
		assertEquals(View.VISIBLE, cameras.findViewById(R.id.pitureTv).getVisibility());
		assertEquals("摄像头1", ((TextView) row(cameras, 1).findViewById(R.id.cameraName)).getText().toString());
		row(cameras, 1).findViewById(R.id.cameraImage).performClick();
		assertEquals(HOST + ":cameraImage:open:1", Phone.lastSms());
		// The first tap sends the picture request and switches the button to its focused image.
		assertEquals(R.drawable.image_focused,
				shadowOf(row(cameras, 1).findViewById(R.id.cameraImage).getBackground()).getCreatedFromResId());
		// Clearing the recorded SMS makes the next null check prove that the second tap sends
		// nothing.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		row(cameras, 1).findViewById(R.id.cameraImage).performClick();
		assertNull(Phone.lastSms());

		cameras.findViewById(R.id.cameraBtn).performClick();
		// Without the viewer app installed, the button only shows a toast.
		assertEquals("请先安装示例手机看家软件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addHideEditAndDeleteAddresses() throws Exception {
		final Peizhi peizhi = peizhi();
		peizhi.findViewById(R.id.top_right).performClick();
		assertEquals("新增摄像头成功！", ShadowToast.getTextOfLatestToast());
		Phone.waitFor(() -> count(peizhi) == 8);

		((CheckBox) row(peizhi, 2).findViewById(R.id.isshow)).setChecked(false);
		Phone.idle();
		// Row 2's show box was unticked, so a new camera list shows seven of the eight cameras.
		assertEquals(7, count(Robolectric.setupActivity(CameraListActivity.class)));

		// 有线画面不能修改和删除
		AlertDialog before = Phone.dialog();
		Phone.longClickItem(list(peizhi), 0);
		// A long press on row 0 opens no new dialog, so the latest dialog is still the earlier
		// one.
		assertSame(before, Phone.dialog());

		CameraEditActivity edit = edit(peizhi, " 客厅 ", "http://127.0.0.1/live");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		// The name typed with surrounding spaces is saved trimmed.
		assertEquals("客厅|http://127.0.0.1/live", SmsBroadCastReceiverTest.rows(
				"select name, url from camera_list where phone='" + HOST + "' and c_index='1'"));

		Phone.longClickItem(list(peizhi), 1);
		// A long press followed by confirm deletes the index-1 camera, bringing the count back to
		// seven.
		Phone.confirm();
		Phone.waitFor(() -> count(peizhi) == 7);
		assertEquals("", SmsBroadCastReceiverTest.rows("select name from camera_list where c_index='1'"));
	}

	@Test
	public void videoLoadsTheCamerasAddressAndRefusesAnEmptyOne() throws Exception {
		Peizhi peizhi = peizhi();
		edit(peizhi, "客厅", "http://127.0.0.1/live");
		MonitorVideoActivity video = watch(1);
		assertEquals("http://127.0.0.1/live",
				shadowOf((WebView) video.findViewById(R.id.monitorView)).getLastLoadedUrl());

		// After the address is cleared, the video screen shows a dialog and finishes once it is
		// confirmed.
		edit(peizhi, "客厅", "");
		video = watch(1);
		assertEquals("即将返回监控列表页面！", shadowOf(Phone.dialog()).getMessage().toString());
		Phone.confirm();
		assertTrue(video.isFinishing());
	}
}
