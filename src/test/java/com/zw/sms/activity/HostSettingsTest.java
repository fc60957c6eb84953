/*
 * Exercises HostSettings through its add dialog and the dialog shown on a long click. It checks
 * the list rows, the current host kept in preferences under number and hostName, and the
 * camera_list and se_list rows created and removed with a host. The current host's check box is
 * rendered by row as a trailing *.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zw.sms.toolkit.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 主机管理 */
@RunWith(RobolectricTestRunner.class)
public class HostSettingsTest {
	private HostSettings hosts;
	private ListView list;

	@Before
	public void openHostSettings() {
		Phone.start();
		hosts = Phone.open(Phone.open(Phone.mainMenu(), R.id.setting, SettingActivity.class), R.id.hostSettings,
				HostSettings.class);
		list = (ListView) hosts.findViewById(R.id.hostList);
	}

	/**
	 * Renders a row as name:number with * when its check box is checked, e.g. 公司:13800000002* for
	 * the current host.
	 */
	private String row(int position) {
		android.view.View item = list.getAdapter().getView(position, null, list);
		return ((TextView) item.findViewById(R.id.hostName)).getText() + ":"
				+ ((TextView) item.findViewById(R.id.hostNumber)).getText()
				+ (((CheckBox) item.findViewById(R.id.hostCheck)).isChecked() ? "*" : "");
	}

	/**
	 * Counts the comma-separated matches. An empty result would still split into one element, so
	 * that case returns 0.
	 */
	private int rows(String table, String number) {
		String rows = SmsBroadCastReceiverTest.rows("select phone from " + table + " where phone='" + number + "'");
		return rows.isEmpty() ? 0 : rows.split(",").length;
	}

	@Test
	public void addChooseRenameDelete() {
		Phone.addHost(hosts, "家", "13800000001");
		Phone.addHost(hosts, "公司", "13800000002");
		assertEquals(2, list.getCount());
		assertEquals("家:13800000001", row(0));
		// Adding a host creates 7 camera_list rows and 2 se_list rows for its number.
		assertEquals(7, rows("camera_list", "13800000002"));
		assertEquals(2, rows("se_list", "13800000002"));

		// Clicking a row makes it current: it is stored in preferences and shown by a newly opened
		// main menu.
		Phone.clickItem(list, 1);
		assertEquals("13800000002", PreferencesUtils.getStringByTargetKey("number"));
		assertEquals("公司:13800000002*", row(1));
		SmsManageActivity menu = Robolectric.setupActivity(SmsManageActivity.class);
		assertEquals("公司", ((TextView) menu.findViewById(R.id.hostNameTextView)).getText().toString());

		// 修改当前主机的名称
		Phone.longClickItem(list, 1);
		// Item 0 of the long-click dialog renames and item 1 deletes, as the following steps show.
		shadowOf(Phone.dialog()).clickOnItem(0);
		Phone.type(Phone.dialog(), R.id.hostName, "总部");
		Phone.confirm();
		assertEquals("总部:13800000002*", row(1));
		assertEquals("总部", PreferencesUtils.getStringByTargetKey("hostName"));

		// 删除当前主机
		Phone.longClickItem(list, 1);
		shadowOf(Phone.dialog()).clickOnItem(1);
		// The deletion is only seen in the list after the looper is idled.
		Phone.idle();
		assertEquals(1, list.getCount());
		// Deleting the current host clears both preference values to empty strings and removes
		// only that host's camera rows.
		assertEquals("", PreferencesUtils.getStringByTargetKey("number"));
		assertEquals("", PreferencesUtils.getStringByTargetKey("hostName"));
		assertEquals(0, rows("camera_list", "13800000002"));
		assertEquals(7, rows("camera_list", "13800000001"));
	}

	@Test
	public void refusesEmptyAndTakenValues() {
		Phone.addHost(hosts, "家", "13800000001");
		Phone.addHost(hosts, "", "13800000002");
		assertEquals("请输入主机名称", ShadowToast.getTextOfLatestToast());
		Phone.addHost(hosts, "公司", "");
		assertEquals("请输入主机号码", ShadowToast.getTextOfLatestToast());
		Phone.addHost(hosts, "家", "13800000002");
		assertEquals("主机名称已存在！", ShadowToast.getTextOfLatestToast());
		Phone.addHost(hosts, "公司", "13800000001");
		assertEquals("主机号码已存在！", ShadowToast.getTextOfLatestToast());
		// Every refused add only showed a toast; the list still holds one host.
		assertEquals(1, list.getCount());

		// 改名时只和其他主机比较
		Phone.addHost(hosts, "公司", "13800000002");
		Phone.longClickItem(list, 1);
		shadowOf(Phone.dialog()).clickOnItem(0);
		Phone.type(Phone.dialog(), R.id.hostName, "家");
		Phone.confirm();
		assertEquals("主机名称已存在！", ShadowToast.getTextOfLatestToast());
		Phone.longClickItem(list, 1);
		shadowOf(Phone.dialog()).clickOnItem(0);
		// Confirming with the unchanged name is accepted without a toast and leaves the row
		// unmarked, as that host is not current.
		Phone.confirm();
		assertEquals("公司:13800000002", row(1));
	}
}
