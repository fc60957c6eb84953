/*
 * Shows the alarm messages stored for the phone number kept in preferences and lets the user view,
 * forward or delete them. onResume starts a background thread that reads the log rows into the
 * list field and then posts message 1 to handler. The handler then binds a new MyListAdapter on
 * the main thread. A tap opens ImageActivity with the text or the file path. A long press offers
 * forwarding or deletion, and deletion runs the same load again.
 */
package com.zw.sms.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.bean.Sms_Log;
import com.zw.sms.db.DBoperate;
import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Baojing extends UserBaseActivity{
	private Context context;
	public static final String TAG = "MainActivity";
    public static final String SMS_URI_INBOX = "content://sms/inbox";

    /**
     * Written by the loader thread and read by handler after message 1; each load replaces it as a
     * whole.
     */
    private List<Sms_Log> list;
    private ListView listView;
    private String number;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms);
		context = this;
		number = PreferencesUtils.getStringByTargetKey("number");
		initHead(1, 0);
		top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Baojing.this.finish();
			}
		});
		top_title.setText("报警信息");
		listView = (ListView)findViewById(R.id.list);
		listView.setOnItemClickListener(new ItemListener());
		listView.setOnItemLongClickListener(new ItemLongListener());
	}
    /**
     * Reloads on every return to the screen, including the first start after onCreate, so
     * deletions and new alarms show up.
     */
    protected void onResume() {
    	super.onResume();
    	init();
    }

	private void init(){
		new Thread(new Runnable(){

			@Override
			public void run() {
				DBoperate db = new DBoperate(context);
				// The clause is passed as text to getSmsLog: only rows with smstype 'alarm' for
				// number, newest _id first. The number goes between the quotes as it is.
				list =  db.getSmsLog(" where smstype='alarm' and phone='"+number+"' order by _id desc");
				db.close();
				// The list view may only be changed on the main thread, so the thread signals
				// handler instead of setting the adapter itself.
				handler.sendEmptyMessage(1);
			}
			
		}).start();
	}
	class ItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parentView, View view,
				int position, long arg3) {
			Sms_Log msg = (Sms_Log)parentView.getItemAtPosition(position);
			// Types other than "sms" and "mms" do nothing on a tap.
			String type = msg.getType().toString();
			if("sms".equals(type))
			{
				// Both branches open ImageActivity; the "flg" extra names which of the two extras,
				// "content" or "path", is set.
				Intent in = new Intent(context,ImageActivity.class);
				in.putExtra("content", msg.getContent());
				in.putExtra("flg", "sms");
				startActivity(in);
			}else if("mms".equals(type))
			{
				Intent in = new Intent(context,ImageActivity.class);
				in.putExtra("path", msg.getFile());
				in.putExtra("flg", "mms");
				startActivity(in);
			}
		}
		
	}
	class ItemLongListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parentView,  View view,
				int position, long id) {
			// Declared final so the dialog's button handlers can use the pressed row.
			final Sms_Log msg = (Sms_Log)parentView.getItemAtPosition(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("请执行以下操作...");
			builder.setTitle("提示");
			// For "sms" items, forwarding opens an SMS compose screen prefilled with the text. For
			// "mms" items, it sends the file, when there is one, as a JPEG through the com.android.mms
			// compose activity, named explicitly, or through an app the user picks without it.
			builder.setPositiveButton("转发", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(msg.getType().equals("sms"))
					{
						Intent intent = new Intent(Intent.ACTION_SENDTO,
								Uri.parse("smsto:"));
						intent.putExtra("sms_body", msg.getContent());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}else if("mms".equals(msg.getType()))
					{
						Intent sendMSGIntent = new Intent(Intent.ACTION_SEND);
						sendMSGIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						sendMSGIntent.putExtra("subject",msg.getContent());
						sendMSGIntent.putExtra("compose_mode", false);
						sendMSGIntent.putExtra("exit_on_sent", true);
						// Without a file, the intent carries only the subject text.
						if (StringUtil.isNotEmpty(msg.getFile()))
							sendMSGIntent.putExtra(
								Intent.EXTRA_STREAM,
								Uri.fromFile((new File(msg.getFile()))));
						sendMSGIntent.setClassName("com.android.mms","com.android.mms.ui.ComposeMessageActivity");
						sendMSGIntent.setType("image/jpeg");
						try {
							startActivity(sendMSGIntent);
						} catch (ActivityNotFoundException e) {
							// 没有系统彩信程序时，由用户选一个能发送图片的程序
							sendMSGIntent.setComponent(null);
							startActivity(Intent.createChooser(sendMSGIntent, "转发").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					}
				}
			});
	        builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	dialog.dismiss();
	            	DBoperate db = new DBoperate(context);
	            	// Deletes by the row's _id and then reloads, so the removed row disappears
	            	// from the list.
	            	db.deleteLog(msg.get_id()+"");
	            	db.close();
	            	init();
	            }
	        });
			
			 AlertDialog a = builder.create();
			 a.show();
			// Returning true consumes the long press, so the item click handler does not also run.
			return true;
		}
		
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there; message 1 is the
	 * only case handled.
	 */
	Handler handler =  new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case 1:
				listView.setAdapter(new MyListAdapter(context,list));
				break;
			}
			
			super.handleMessage(msg);
		}
		
	};
	class MyListAdapter extends BaseAdapter{

		private List<Sms_Log> list = new ArrayList<Sms_Log>();
		private Context context;
		private LayoutInflater inf;
		public MyListAdapter(Context c,List<Sms_Log> list)
		{
			this.context = c;
			this.list = list;
			inf = LayoutInflater.from(context);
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
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder vh;
			// A new row view has its two text views looked up once and stored in its tag; recycled
			// rows read them back instead of searching again.
			if(v==null)
			{
				vh = new ViewHolder();
				v  = inf.inflate(R.layout.list_item, null);
				vh.time = (TextView)v.findViewById(R.id.time);
				vh.content = (TextView)v.findViewById(R.id.content);
				v.setTag(vh);
			}else{
				vh = (ViewHolder)v.getTag();
			}
			Sms_Log ms = list.get(position);
			vh.time.setText(ms.getDatetime());
			vh.content.setText(ms.getContent());
			return v;
		}
		
		public class ViewHolder {
			public ImageView btn;
			public TextView time;
			public TextView content;
		}
		
	}
	
}
