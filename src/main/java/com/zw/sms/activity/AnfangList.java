/*
 * Lists the logged messages for the host number held in preferences, leaving out alarm entries and
 * showing the newest first. init loads them through DBoperate on a background thread, then posts
 * to the Handler, which builds a new MyListAdapter on the main thread. Tapping an item opens
 * ImageActivity with the text or the file path, depending on whether it is 'sms' or 'mms'. A long
 * press offers to forward an 'sms' item to the system messaging app or to delete the item, after
 * which init reloads the list.
 */
package com.zw.sms.activity;

import android.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.List;

public class AnfangList extends UserBaseActivity {
    public static final String TAG = "MainActivity";
    public static final String SMS_URI_INBOX = "content://sms/inbox";
    private ListView listView;
    private Context context;
    private List<Sms_Log> list;
    /**
     * Read once in onCreate, so the list keeps using the number that was current when the screen
     * opened.
     */
    private String number;
  
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms);
		number = PreferencesUtils.getStringByTargetKey("number");
		context = this;
		initHead(1, 0);
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_title.setText("安防控制");
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new ItemListener());
		listView.setOnItemLongClickListener(new ItemLongListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	/**
	 * Runs on every resume and after each delete. The query filters by phone, excludes smstype
	 * 'alarm' and orders by _id descending.
	 */
	private void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DBoperate db=new DBoperate(context);
				list = db.getSmsLog(" where  smstype!='alarm' and phone='"+number+"' order by _id desc");
				db.close();
				// The worker thread writes the list field, and the handler then reads it on the
				// main thread. The message is sent only after the database is closed.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 定义Handler接受异步调用结果
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A fresh adapter is built on each load, so the whole list redraws instead of
				// updating single rows.
				listView.setAdapter(new MyListAdapter(context, list));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Keeps the list it is given as its data; getItemId returns the position, not the row's _id.
	 */
	class MyListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inf;
        private List<Sms_Log> list = new ArrayList<Sms_Log>();

        public MyListAdapter(Context context, List<Sms_Log> list) {
            this.context = context;
            this.inf = LayoutInflater.from(this.context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView time;
            public TextView content;
            public ImageView btn;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {
            ViewHolder viewholder;
            // Recycled rows reuse their tagged holder, so inflating and view lookup happen only
            // when no row view is passed in.
            if (view == null) {
                viewholder = new ViewHolder();
                view = inf.inflate(R.layout.list_item, null);
                viewholder.time = (TextView) view.findViewById(R.id.time);
                viewholder.content = (TextView) view.findViewById(R.id.content);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }
            Sms_Log ms=list.get(position);
            viewholder.time.setText(ms.getDatetime());
            viewholder.content.setText(ms.getContent());
            return view;
        }

    }
	
	class ItemLongListener implements AdapterView.OnItemLongClickListener
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parentView, View view,
		final int position, long id) {
			final Sms_Log msg=(Sms_Log) parentView.getItemAtPosition(position);
			AlertDialog.Builder builder8 = new AlertDialog.Builder(context);  
		    builder8.setMessage("请执行以下操作...");  
		    builder8.setTitle("提示");  
		    builder8.setPositiveButton("转发", new DialogInterface.OnClickListener() {  
	    
		      @Override  
		      public void onClick(DialogInterface dialog, int which) {  
		    	  dialog.dismiss();  
		    	  // Only 'sms' items are forwarded; for other types the dialog just closes.
		    	  if("sms".equals(msg.getType()))
		    	  {
		    		  Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));  
			            intent.putExtra("sms_body", msg.getContent());  
			            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            startActivity(intent);  
		    	  }
		      }  
		    });  
		    builder8.setNegativeButton("删除", new DialogInterface.OnClickListener() {  
		      
		      @Override  
		      public void onClick(DialogInterface dialog, int which) {  
		    	  dialog.dismiss();
		    	  DBoperate db=new DBoperate(context);
		    	  // Deletes by the row's _id, then init queries again so the list reflects the
		    	  // removal.
		    	  db.deleteLog(msg.get_id()+"");
		    	  db.close();
		    	  init();
		      }  
		    });  
		    builder8.create().show(); 
			return true;
		}
	}
	
	class ItemListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parentView, View view,
				int position, long id) {
			Sms_Log msg=(Sms_Log) parentView.getItemAtPosition(position);
			String type=msg.getType().toString();
			// Items whose type is neither 'sms' nor 'mms' do nothing when tapped.
			if("sms".equals(type))
			{
				Intent in=new Intent(context,ImageActivity.class);
				in.putExtra("content", msg.getContent());
				in.putExtra("flg", "sms");
				startActivity(in);
			}else if("mms".equals(type))
			{
				Intent in=new Intent(context,ImageActivity.class);
				in.putExtra("path", msg.getFile());
				in.putExtra("flg", "mms");
				startActivity(in);
			}
		}
	}

}
