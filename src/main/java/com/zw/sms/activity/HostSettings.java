/*
 * Lists saved hosts from the database and lets the user choose the current one, add one, rename
 * one or delete one. The current host is kept in preferences under HOST_NUMBER and HOST_NAME, not
 * in the list. isCurrentHost compares each row's number with that preference, so each change that
 * touches the current host also updates or clears those keys. The hosts list is reloaded from
 * DBoperate in onResume and after every save or delete, and the adapter reads the field directly.
 */
package com.zw.sms.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.bean.HostProperty;
import com.zw.sms.db.Constant;
import com.zw.sms.db.DBoperate;
import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主机管理：列表、添加、选择当前主机、修改名称、删除
 */
public class HostSettings extends UserBaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * updateData replaces this list instead of changing it; the adapter always reads the field, so
	 * notifyDataSetChanged after the assignment is enough.
	 */
	private List<HostProperty> hosts = new ArrayList<HostProperty>();
	private HostAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_settings);
		initHead(1, 1);
		top_title.setText(R.string.hostSettings);
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right.setText("添加");
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing null makes the dialog add a new host instead of editing one.
				showEditDialog(null);
			}
		});
		ListView hostList = (ListView) findViewById(R.id.hostList);
		adapter = new HostAdapter();
		hostList.setAdapter(adapter);
		hostList.setOnItemClickListener(this);
		hostList.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateData();
	}

	private void updateData() {
		// The list is reloaded on every resume, so changes made on other screens appear on return.
		hosts = new DBoperate(this).getAllHostNumber();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点击选择当前主机
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Choosing a host only writes preferences; the redraw moves the checkbox to the tapped
		// row.
		HostProperty host = hosts.get(position);
		PreferencesUtils.setValueForTargetKey(Constant.HOST_NUMBER, host.getHostNumber());
		PreferencesUtils.setValueForTargetKey(Constant.HOST_NAME, host.getHostName());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 长按修改或删除主机
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final HostProperty host = hosts.get(position);
		new AlertDialog.Builder(this).setTitle(host.getHostName())
				.setItems(new String[] { "修改", "删除" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							showEditDialog(host);
						} else {
							deleteHost(host);
						}
					}
				}).show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	private boolean isCurrentHost(HostProperty host) {
		return host.getHostNumber().equals(PreferencesUtils.getStringByTargetKey(Constant.HOST_NUMBER));
	}

	private void deleteHost(HostProperty host) {
		// The preferences are cleared only when the delete succeeds and the host was current, so
		// the selection never names a deleted host.
		if (new DBoperate(this).deleteHostPropertyById(host.getId(), host.getHostNumber()) && isCurrentHost(host)) {
			PreferencesUtils.setValueForTargetKey(Constant.HOST_NUMBER, "");
			PreferencesUtils.setValueForTargetKey(Constant.HOST_NAME, "");
		}
		// The list is reloaded even when the delete fails.
		updateData();
	}

	/**
	 * host为null时添加主机，否则只修改其名称
	 */
	private void showEditDialog(final HostProperty host) {
		View editView = getLayoutInflater().inflate(R.layout.host_property_edit, null);
		final EditText hostName = (EditText) editView.findViewById(R.id.hostName);
		final EditText hostNumber = (EditText) editView.findViewById(R.id.hostNumber);
		if (host != null) {
			hostName.setText(host.getHostName());
			hostNumber.setText(host.getHostNumber());
			// The number is locked while editing, so a rename keeps the number that isCurrentHost
			// matches on.
			hostNumber.setEnabled(false);
		}
		new AlertDialog.Builder(this).setTitle(R.string.hostSettings).setView(editView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both values are trimmed before the checks, so text made only of spaces
						// counts as empty.
						saveHost(host, hostName.getText().toString().trim(), hostNumber.getText().toString().trim());
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void saveHost(HostProperty host, String name, String number) {
		// A new host passes -1 as its id to existHostName; an existing host passes its own id.
		int hostId = host == null ? -1 : host.getId();
		// The checks run in order, and the first failure shows a toast and skips saving. For
		// example, a new host with an empty name and an empty number only shows the name prompt.
		if (StringUtil.isEmpty(name)) {
			DialogDisplayer.showToast(this, getString(R.string.hostNamePrompt), false);
		} else if (StringUtil.isEmpty(number)) {
			DialogDisplayer.showToast(this, getString(R.string.hostNumberPrompt), false);
		} else if (new DBoperate(this).existHostName(hostId, name)) {
			DialogDisplayer.showToast(this, "主机名称已存在！", false);
		} else if (host == null && new DBoperate(this).existHostNumber(-1, number)) {
			// The duplicate-number check runs only when adding, because an edit cannot change the
			// number.
			DialogDisplayer.showToast(this, "主机号码已存在！", false);
		} else if (host == null) {
			new DBoperate(this).saveHostProperty(new HostProperty(name, number));
		} else if (new DBoperate(this).updateHostProperty(new HostProperty(hostId, name, number), number)
				&& isCurrentHost(host)) {
			// After a successful rename of the current host, the stored HOST_NAME is updated to
			// match.
			PreferencesUtils.setValueForTargetKey(Constant.HOST_NAME, name);
		}
		// This also runs after a failed check; the dialog has already closed, so the user must
		// open it again.
		updateData();
	}

	class HostAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return hosts.size();
		}

		@Override
		public Object getItem(int position) {
			return hosts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and every field is set again below, so a reused row never shows
			// old data.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.host_setting_item, null);
			}
			HostProperty host = hosts.get(position);
			((CheckBox) convertView.findViewById(R.id.hostCheck)).setChecked(isCurrentHost(host));
			((TextView) convertView.findViewById(R.id.hostName)).setText(host.getHostName());
			((TextView) convertView.findViewById(R.id.hostNumber)).setText(host.getHostNumber());
			return convertView;
		}
	}
}
