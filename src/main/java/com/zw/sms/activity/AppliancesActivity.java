/*
 * Lists the appliances stored for the phone number saved in preferences and switches them on or
 * off by sending SMS commands. Each refresh reads the rows from DBoperate into dataList and builds
 * a new AppliancesAdapter. A row either opens MoreOperate or offers a switch or dialog. Choosing a
 * state there writes "ing" through updateListByName, sets status 2 and sends an "appClientTV:..."
 * message through SmsSender. The static appliancesInstance is set in onCreate and cleared in
 * onDestroy, which lets updatePage refresh the visible screen or start a new one. The sync button
 * asks for the list again and clears the local rows.
 */
package com.zw.sms.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.bean.Appliances;
import com.jalvavan.customView.SlipSwitchButton;
import com.zw.sms.db.DBoperate;
import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.SmsSender;

import java.util.ArrayList;
import java.util.List;

public class AppliancesActivity extends UserBaseActivity implements View.OnClickListener{
	private ListView appliancesList;
	private Context context;
	private List<Appliances> dataList = new ArrayList<Appliances>();
	private AppliancesAdapter appliancesAdapter;
	/**
	 * Holds the live screen so updatePage can refresh it from outside; it is null before the first
	 * onCreate and after onDestroy.
	 */
	private static AppliancesActivity appliancesInstance;
	
	/** 记录当前用户选择的模式列表项位置 */
	private int selectPosition;
	
	/**
	 * Phone number read from the preference key "number"; every database read and write on this
	 * screen is filtered by it.
	 */
	private String number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appliancesInstance = this;
		number = PreferencesUtils.getStringByTargetKey("number");
		setContentView(R.layout.appliances);
		context = this;
		initHead(1,1);
		top_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initUI();
		updateAdapter();
	}

	private void initUI(){
		top_title.setText(R.string.jiadian_title);
		appliancesList = (ListView) findViewById(R.id.appliancesListView);
		top_right.setBackgroundResource(R.drawable.sync);
		top_right.setText("同步");
		top_right.setOnClickListener(this);
	}

	/**
	 * Refreshes the running screen in place when one exists; otherwise it launches the activity,
	 * whose onCreate then loads the list.
	 */
	public static void updatePage(Context context) {
		if (appliancesInstance != null) {
			appliancesInstance.updateAdapter();
		} else {
			context.startActivity(new Intent(context,AppliancesActivity.class));
		}
	}
	
	/**
	 * Replaces dataList with the rows stored for number, then rebinds so the list view shows them.
	 */
	public void updateAdapter() {
		DBoperate db = new DBoperate(context);
		dataList = db.getAppliancesList(number);
		bindData();
	}
	
	private void bindData(){
		// A fresh adapter is built on each reload instead of notifying the old one, so it always
		// wraps the list that updateAdapter just read.
		appliancesAdapter = new AppliancesAdapter(dataList,this);
		appliancesList.setAdapter(appliancesAdapter);
	}
	
	/**
	 * Draws each appliance row and handles switch flips. Its handlers call notifyDataSetChanged on
	 * the outer appliancesAdapter field, which is the adapter most recently bound.
	 */
	class AppliancesAdapter extends BaseAdapter implements SlipSwitchButton.OnSwitchListener{
		private List<Appliances> dataList;
		private LayoutInflater layoutInflater;
		Context context;
		/**
		 * Index chosen in the open/close dialog: 0 for 打开, 1 for 关闭.
		 */
		private int opreate;

		public AppliancesAdapter(List<Appliances> dataList, Context context) {
			this.dataList = dataList;
			layoutInflater = LayoutInflater.from(context);
			this.context = context;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Appliances appliances = dataList.get(position);
			
			// The switch listener is attached only when a row view is first inflated and recycled
			// views keep it; the tag set below tells onSwitched which appliance the switch now
			// shows.
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.appliances_list_item, null);	
				SlipSwitchButton appliancesStatus = (SlipSwitchButton) convertView.findViewById(R.id.appliancesStatus);
				appliancesStatus.setOnSwitchListener(this);
			}
			
			TextView appliancesName = (TextView) convertView.findViewById(R.id.appliancesName);
			appliancesName.setText(appliances.getAppliancesName());
			ImageView appliancesOpreating = (ImageView) convertView.findViewById(R.id.appliancesOpreating);
			SlipSwitchButton appliancesStatus = (SlipSwitchButton) convertView.findViewById(R.id.appliancesStatus);
			ImageView appliancesMoshi = (ImageView) convertView.findViewById(R.id.appliancesmoshi);
			// Handlers write status 2 after sending a command, and rows in that state show the
			// operate icon instead of the switch. Status 0 draws the switch as on, and any other
			// value draws it as off.
			int status = appliances.getStatus();
			appliancesStatus.setTag(appliances);
			appliancesOpreating.setTag(position);
			// getModel() must not return null, since equals is called on it. Model "1" rows never
			// show the switch: they show the 模式 icon, or the operate icon while status is 2, and
			// both icons open MoreOperate.
			if(appliances.getModel().equals("1")){
				switch (status) {
				case 2:
					appliancesOpreating.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.appliancesStatusLlv).setVisibility(View.GONE);
					appliancesMoshi.setVisibility(View.GONE);
					break;
				default:
					appliancesOpreating.setVisibility(View.GONE);
					convertView.findViewById(R.id.appliancesStatusLlv).setVisibility(View.GONE);
					appliancesStatus.updateSwitchState(status == 0 ? true:false);
					appliancesMoshi.setVisibility(View.VISIBLE);
					break;
				}
				appliancesMoshi.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,MoreOperate.class);
						// Id and status are passed as strings, so an id of 7 arrives as "7".
						i.putExtra("_id", appliances.getId()+"");
						i.putExtra("serid", appliances.getSerid());
						i.putExtra("appname", appliances.getAppliancesName());
						i.putExtra("status", appliances.getStatus()+"");
						startActivity(i);
					}
				});
				appliancesOpreating.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,MoreOperate.class);
						i.putExtra("_id", appliances.getId()+"");
						i.putExtra("serid", appliances.getSerid());
						i.putExtra("appname", appliances.getAppliancesName());
						i.putExtra("status", appliances.getStatus()+"");
						startActivity(i);
					}
				});
			}else{
				// Other models show the switch row unless status is 2; in that state the operate
				// icon opens a dialog to choose open or close.
				switch (status) {
				case 2:
					appliancesOpreating.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.appliancesStatusLlv).setVisibility(View.GONE);
					appliancesMoshi.setVisibility(View.GONE);
					break;
				default:
					appliancesOpreating.setVisibility(View.GONE);
					convertView.findViewById(R.id.appliancesStatusLlv).setVisibility(View.VISIBLE);
					appliancesStatus.updateSwitchState(status == 0 ? true:false);
					appliancesMoshi.setVisibility(View.GONE);
					break;
				}
				appliancesOpreating.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The icon's tag holds the row position set in getView, and the OK handler
						// uses it to look up the model.
						selectPosition = (Integer) v.getTag();
						// the dialog opens with "打开" checked, so start from that choice
						opreate = 0;
						new AlertDialog.Builder(context)
						.setTitle("模式设置")
						.setSingleChoiceItems(new String[] { "打开","关闭" }, 0,new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								opreate = which;
							}
						})
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								DBoperate db = new DBoperate(context);
								// The row is marked and the SMS sent only when the database
								// accepts the "ing" update; the helper is closed either way.
								if(db.updateListByName("ing", appliances.getId(),number)){
									String appliancesName = appliances.getAppliancesName();
									appliances.setStatus(2);
									// indexOf finds this same object, so set puts it back in
									// place; the redraw that follows shows the status-2 layout for
									// the row.
									dataList.set(dataList.indexOf(appliances), appliances);
									
									appliancesAdapter.notifyDataSetChanged();
									String model = dataList.get(selectPosition).getModel();
									String str = "";
									// model "5" uses inverted open/close commands
									if("5".equals(model)){
										str = opreate==0?"close":"open";
									}else{
										str = opreate==0?"open":"close";
									}
									// For a model "3" row with serid "12" named "TV", choosing 打开
									// sends "appClientTV:open:0:0:12:TV".
									String message = "appClientTV:"+str+":0:0:"+appliances.getSerid()+":"+appliancesName;
									Log.i("appliancesactivity", "message>>>"+message);
									SmsSender.sendMessage(AppliancesActivity.this,message);
									// The toast follows the user's choice, not the command sent,
									// so for model "5" it reads 打开 while "close" is sent.
									DialogDisplayer.showToast(AppliancesActivity.this, appliancesName
											+ (opreate==0 ? "打开" : "关闭"), false);
								}
								db.close();
							}

						})
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
							}

						})
						.show();
					}
				});
			}
			return convertView;
		}
		
		/**
		 * Called by a row's SlipSwitchButton; the appliance comes from the view tag set in
		 * getView. Switching on a model "5" row with serid "12" named "TV" sends
		 * "appClientTV:close:0:0:12:TV", while the toast still reads "TV打开".
		 */
		@Override
		public void onSwitched(View view, boolean isSwitchOn) {
			Appliances appliances = (Appliances) view.getTag();
			DBoperate db = new DBoperate(context);
			if(db.updateListByName("ing", appliances.getId(),number)){
				String appliancesName = appliances.getAppliancesName();
				appliances.setStatus(2);
				dataList.set(dataList.indexOf(appliances), appliances);
				
				appliancesAdapter.notifyDataSetChanged();
				String model = appliances.getModel();
				String str = "";
				if("5".equals(model)){
					str = isSwitchOn?"close":"open";
				}else{
					str = isSwitchOn?"open":"close";
				}
				String message = "appClientTV:"+str+":0:0:"+appliances.getSerid()+":"+appliancesName;
				Log.i("appliancesactivity", "message>>>"+message);
				SmsSender.sendMessage(AppliancesActivity.this,message);
				DialogDisplayer.showToast(AppliancesActivity.this, appliancesName
						+ (isSwitchOn ? "打开" : "关闭"), false);
			}
			db.close();
		}
	}

	/**
	 * Only the top-right sync button is handled.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			DialogDisplayer.showDialogWithCustomClicker(context,
					getString(R.string.synction),
					getString(R.string.isSyncAppliances),
					getString(R.string.ok),
					getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DialogDisplayer.closeProgressDialog();
							// Sends "sync:TV:sync" and then deletes the local appliances for
							// number, so the next reload shows no rows until new ones are stored.
							SmsSender.sendMessage(AppliancesActivity.this,"sync:TV:sync");
							DBoperate db = new DBoperate(context);
							db.deleteAppliances(number);
							db.close();
							Toast.makeText(context, "家电同步命令发送成功,请等待处理...", Toast.LENGTH_SHORT).show();
						}
					},
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DialogDisplayer.closeProgressDialog();
						}
					});
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before super, so a later updatePage starts a new screen instead of refreshing
		// this finished one.
		appliancesInstance = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the list is read again whenever the screen comes
		// back, for example after MoreOperate closes.
		dataList = null;
		updateAdapter();
	}
}
