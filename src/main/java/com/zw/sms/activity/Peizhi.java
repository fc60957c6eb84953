/*
 * Lists the cameras saved for the phone number kept in preferences and lets the user manage them.
 * The user can add a default entry, toggle each entry's show flag with its checkbox, and
 * long-press a row to delete or edit it. Each change writes to the database through DBoperate,
 * then calls updateData. updateData re-reads the list on a worker thread and posts it to the
 * handler, which replaces the adapter's backing list on the UI thread. The list is rebuilt in
 * onResume, so changes made in CameraEditActivity show when this screen returns.
 */
package com.zw.sms.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.bean.CameraBean;
import com.zw.sms.db.DBoperate;
import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.Logger;
import com.zw.sms.toolkit.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class Peizhi extends UserBaseActivity implements AdapterView.OnItemLongClickListener{
	private ListView listView;
	private Context context;
	private MyListAdapter adapter;
	/**
	 * Backing list of the adapter, replaced only inside the handler, so it is always changed on
	 * the UI thread.
	 */
	private List<CameraBean> list = new ArrayList<CameraBean>();
	private final int DATA_CHANGE = 1;
    /**
     * The handler binds to the thread that builds the activity, so the DATA_CHANGE posted from
     * updateData's worker is handled on the UI thread, where the rows it carries replace the list.
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_CHANGE:
				list.clear();
				list.addAll((List<CameraBean>) msg.obj);
				// After an add, the list is scrolled to its last row.
				if(msg.arg1 == SHOW_LAST) listView.setSelection(list.size()-1);
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
    };
	private final int SHOW_LAST = 1;
	private String number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peizhi);
		context = this;
		// Read once per creation; it filters every query and fills the phone of each new camera.
		number = PreferencesUtils.getStringByTargetKey("number");
		initHead(1, 1);
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_title.setText("地址配置");
		top_right.setBackgroundResource(R.drawable.create);
		top_right.setText("新增");
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBoperate db = new DBoperate(context);
				CameraBean camera = new CameraBean("摄像头", "http://", true, number, "100");
				// The list is reloaded and scrolled to the end whether the save worked or not;
				// only the toast differs.
				if(db.saveCameta(camera)){
					DialogDisplayer.showToast(context, "新增摄像头成功！", false);
				}else{
					DialogDisplayer.showToast(context, "新增摄像头失败！", false);
				}
				db.close();
				updateData(true);
			}
		});
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemLongClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a fresh adapter and a fresh read replace whatever
		// was shown before.
		initAdapterAndData();
	}
	
	public void initAdapterAndData() {
		adapter = new MyListAdapter(context);
		listView.setAdapter(adapter);
        updateData(false);
	}
	
	/**
	 * Reads the DB on a worker thread, then posts the rows with DATA_CHANGE. showLast sets arg1 to
	 * SHOW_LAST so the handler scrolls to the end.
	 */
	private void updateData(final boolean showLast) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DBoperate db = new DBoperate(context);
               	// Only rows whose phone column matches the stored number are loaded.
               	List<CameraBean> cameraListFromDB = db.getCameraList(" where phone='"+number+"' ");
               	Message msg = new Message();
               	msg.what = DATA_CHANGE;
               	// arg1 carries the scroll request, because what already holds the message type.
               	msg.arg1 = showLast ? SHOW_LAST : 0;
               	msg.obj = cameraListFromDB;
               	handler.sendMessage(msg);
			}
		}).start();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// The first row is left out of delete and edit.
		if(position != 0){
			CameraBean camera = (CameraBean) parent.getItemAtPosition(position);
			showEditAndDelete(camera);
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	private void showEditAndDelete(final CameraBean camera){
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("请选择相应的操作").setIcon(R.drawable.ic_launcher).setCancelable(false);
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DBoperate db = new DBoperate(context);
				int id = camera.getId();
				// Deletion is keyed on both the camera id and the phone number, then the list is
				// re-read.
				db.deleteCamera(id,number);
               	db.close();
               	updateData(false);
			}
		});
		
		builder.setNeutralButton("修改", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, CameraEditActivity.class);
				// The bean travels inside the intent, so CameraEditActivity gets its own copy of
				// the entry and not this list's object.
				intent.putExtra("camera", camera);
				startActivity(intent);
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	class MyListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		private Context context;
		public MyListAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inf = LayoutInflater.from(context);
			ViewHolder vh;
			CameraBean bean = list.get(position);
			if(convertView==null){
				vh = new ViewHolder();
				convertView = inf.inflate(R.layout.peizhi_list_item, null);
				vh.name=(TextView)convertView.findViewById(R.id.cameraName);
				vh.url=(TextView)convertView.findViewById(R.id.cameraurl);
				vh.isshow=(CheckBox)convertView.findViewById(R.id.isshow);
				vh.title=(TextView)convertView.findViewById(R.id.laytitle);
				vh.la1=convertView.findViewById(R.id.lay1);
				vh.la2=convertView.findViewById(R.id.lay2);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			
			// Set on every bind, because recycled rows must not keep another layout's visibility.
			vh.la1.setVisibility(View.GONE);
			vh.la2.setVisibility(View.VISIBLE);
			vh.name.setText(bean.getCameraName());
			vh.url.setText(bean.getUrl());
			// The listener is removed while the stored value is applied. Otherwise setChecked on a
			// recycled row would fire onCheckedChanged and write the value back to the database.
			vh.isshow.setOnCheckedChangeListener(null);
			vh.isshow.setChecked(bean.isShow());
			vh.isshow.setOnCheckedChangeListener(this);
			
			Logger.d("id:"+bean.getId()+"状态为:"+bean.isShow());
			
			// Each view carries its bean so the checkbox listener knows which camera was toggled.
			vh.name.setTag(bean);
			vh.url.setTag(bean);
			vh.isshow.setTag(bean);
			
			return convertView;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			CameraBean camera = (CameraBean) buttonView.getTag();
			// The phone is filled in from the stored number before the update, so the write is
			// made under this user's number.
			camera.setPhone(number);
			if(camera != null){
				camera.setShow(isChecked);
				updateCamera(camera);
			}
		}
		
		/**
		 * Writes the changed flag and then reloads the whole list, which rebinds every row from
		 * the database.
		 */
		private boolean updateCamera(CameraBean camera){
			DBoperate db = new DBoperate(context);
			boolean result = db.updateCameta(camera);
			db.close();
			updateData(false);
			return result;
		}
		
		public class ViewHolder{
			public TextView name;
			public TextView url;
			public CheckBox isshow;
			public TextView title;
			public View la1;
			public View la2;
		}
	}
}
