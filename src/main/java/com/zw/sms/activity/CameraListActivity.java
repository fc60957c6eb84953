/*
 * Shows the cameras stored for the current host phone number, reloaded from the local database on
 * every resume, with header buttons to close the screen or open settings and a button that
 * launches an installed viewer app. A static reference to the live instance lets updatePage
 * refresh the list in place when the screen exists, or start it otherwise; onDestroy clears that
 * reference. Each row opens MonitorVideoActivity with the camera's URL, and its image button sends
 * one SMS command per camera and switches to the focused drawable.
 */
package com.zw.sms.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.bean.CameraBean;
import com.zw.sms.db.DBoperate;
import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.SmsSender;

import java.util.ArrayList;
import java.util.List;

/** 
 * 主机摄像机列表
 */
public class CameraListActivity extends UserBaseActivity implements OnClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy, so updatePage sees null whenever no instance is
	 * alive; being static, it is shared by every caller.
	 */
	private static CameraListActivity camerasActivityInstance;
	private ListView cameraListView;
	private Context context;
	/**
	 * Read once in onCreate, so a host number changed in preferences later is only used after the
	 * activity is created again.
	 */
	private String number;
	/**
	 * One list object for the activity's life: updateListAdapter empties and refills it instead of
	 * replacing it, and each adapter holds this same reference.
	 */
	private List<CameraBean> cameraList = new ArrayList<CameraBean>();
	private CamerasAdapter camerasAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		camerasActivityInstance=this;
		context=this;
		number=PreferencesUtils.getStringByTargetKey("number");
		setContentView(R.layout.camera_list);
		initHead(1, 1);
		top_title.setText("手机看家");
		top_right.setBackgroundResource(R.drawable.setting);
		top_right.setText("设置");
		initUI();
	}
	private void initUI() {
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
		findViewById(R.id.cameraBtn).setOnClickListener(this);
		cameraListView=(ListView)findViewById(R.id.cameraListView);
	}
	/**
	 * Called from other screens: it refreshes the live list directly, or starts this activity,
	 * whose onResume then loads the list; the caller's context is used only to start it.
	 */
	public static void updatePage(Context context){
		if (camerasActivityInstance!=null){
			camerasActivityInstance.updateListAdapter();
		}else{
			Intent intent = new Intent(context,CameraListActivity.class);
			context.startActivity(intent);
		}
	}
	private void updateListAdapter(){
		DBoperate db=new DBoperate(context);
		// Only rows for the current host number whose isshow flag is 1 are loaded.
		List<CameraBean> cameraListFromDB=db.getCameraList(" where phone='"+number+"' and isshow = 1");
		cameraList.clear();
		cameraList.addAll(cameraListFromDB);
		// The picture label is visible only when at least one camera is listed; INVISIBLE keeps
		// its layout space when the list is empty.
		if(cameraList!=null&&cameraList.size()>0){
			findViewById(R.id.pitureTv).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.pitureTv).setVisibility(View.INVISIBLE);
		}
		bindData();
	}
	/**
	 * A new adapter is built on every refresh; camerasAdapter must point at it because the row
	 * click handlers call notifyDataSetChanged through this field.
	 */
	private void bindData() {
		camerasAdapter=new CamerasAdapter(cameraList,this);
		cameraListView.setAdapter(camerasAdapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		camerasActivityInstance=null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here fills the list on first start and brings it up to date after returning
		// from settings or another screen.
		updateListAdapter();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cameraBtn :
			//参数为要启动应用程序的包名 
			try {
				// If the package is not installed, getPackageInfo throws NameNotFoundException and
				// the user gets a toast asking them to install the app instead.
				openApp("com.tutk.P2PCam2648");
            } catch (PackageManager.NameNotFoundException e) {
            	DialogDisplayer.showToast(CameraListActivity.this, "请先安装示例手机看家软件", false);
            }
			;
			
			break;
		case R.id.top_left:
			finish();
			break;
		case R.id.top_right:
			startActivity(new Intent(context, Peizhi.class));
			break;
		default:
			break;
		}
	}
	
	//打开其他应用程序的方法 
	private void openApp(String appName) throws PackageManager.NameNotFoundException {
		// Looks up the package first so that a missing app surfaces as NameNotFoundException, then
		// queries its launcher activities and starts one by explicit component.
		PackageInfo pi = getPackageManager().getPackageInfo(appName, 0);  
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
		resolveIntent.setPackage(pi.packageName);  
		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);  
		// Only the first launcher activity returned by the query is used.
		ResolveInfo ri = apps.iterator().next();  
		if (ri != null ) {  
		String packageName1 = ri.activityInfo.packageName;  
		String className = ri.activityInfo.name;  
		Intent intent2 = new Intent(Intent.ACTION_MAIN);  
		intent2.addCategory(Intent.CATEGORY_LAUNCHER);  
		ComponentName cn = new ComponentName(packageName1, className);  
		intent2.setComponent(cn);  
		startActivity(intent2); 
		}
	}
	/**
	 * Adapter over the shared camera list; each row binds the name, the image-button state and two
	 * click handlers that capture that row's CameraBean.
	 */
	class CamerasAdapter extends BaseAdapter implements OnClickListener{
		private List<CameraBean> dataList;
		private LayoutInflater layoutInflater;
		public CamerasAdapter(List<CameraBean> dataList,
				Context context) {
			this.dataList = dataList;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids follow list order and change when the list is
			// reloaded.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CameraBean  camera = dataList.get(position);
			// Recycled row views are reused, so every text, drawable and listener below is set
			// again on each call; otherwise a reused row would keep another camera's state.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.camera_list_item,null);
			}
			TextView cameraName = (TextView) convertView.findViewById(R.id.cameraName);
			cameraName.setText(camera.getCameraName());
			Button cameraImage =(Button) convertView.findViewById(R.id.cameraImage);
			View contentLayout =convertView.findViewById(R.id.contentLayout);
			//设置TAG属性存放数据，当事件响应时按不同控件分别对应不同处理。
			cameraImage.setTag(camera);
			//为限定当前显示内容，使用简单方式处理控件可见性。
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MonitorVideoActivity.class);
					intent.putExtra(MonitorVideoActivity.MONITOR_URI, camera.getUrl());
					startActivity(intent);
				}
			});
			cameraImage.setVisibility(View.VISIBLE);
			// isImage marks a camera whose image request was already sent, and the focused
			// drawable shows that state.
			if(camera.isImage()){
				cameraImage.setBackgroundResource(R.drawable.image_focused);
			}else{
				cameraImage.setBackgroundResource(R.drawable.image);
			}
			cameraImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The guard sends the request at most once while this bean stays in the list;
					// later taps do nothing.
					if(!camera.isImage()){
						camera.setImage(true);
						dataList.set(dataList.indexOf(camera), camera);
						Toast.makeText(context, "索图命令发送成功，请等待处理...", Toast.LENGTH_SHORT).show();
						// The SMS body is the command prefix followed by the camera's index, for
						// example index 2 gives cameraImage:open:2.
						SmsSender.sendMessage(CameraListActivity.this,"cameraImage:open:"+camera.getIndex());
						// Redrawing the rows makes this button switch to the focused drawable.
						camerasAdapter.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
		@Override
		public void onClick(View v) {
			CameraBean  CameraBean = (CameraBean) v.getTag();
			switch (v.getId()) {
			case R.id.cameraImage:
				if(!CameraBean.isImage()){
					CameraBean.setImage(true);
					dataList.set(dataList.indexOf(CameraBean), CameraBean);
					SmsSender.sendMessage(CameraListActivity.this,"cameraImage:open:"+v.getId());
					camerasAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	}
}
