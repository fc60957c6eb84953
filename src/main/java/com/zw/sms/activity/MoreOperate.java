/*
 * Builds a control command for one device from on/off, mode and temperature buttons and sends it
 * by SMS. The intent supplies the current power state, app name, device id and the database row
 * id. Each button only updates fields: tempstatus, tempmoshi, count and isOpenCheck. The send
 * button joins those fields into "appClientTV:status:mode:count:serid:appname", marks the row as
 * "ing" and closes. For example, from status "1", pressing open, then 制冷, then the up arrow sends
 * "appClientTV:open:1:1:" plus the device id and app name.
 */
package com.zw.sms.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zw.sms.db.DBoperate;
import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.SmsSender;
import com.zw.sms.toolkit.StringUtil;

public class MoreOperate extends UserBaseActivity {
    
    private ImageView zhileng;
    private ImageView zhire ;
    private ImageView jian ;
    private ImageView jia ;
    private ImageView chushi ;
    private TextView open ;
    private TextView close ;
    private TextView tempTv;
    private TextView modelTv;
    /**
     * Temperature step for the command: 0 untouched, 1 after the up button, -1 after the down
     * button.
     */
    private int count=0;
    /**
     * Mode code: "0" untouched, "1" cooling, "2" heating, "3" dehumidify, as set by the mode
     * buttons.
     */
    private String tempmoshi="0";
    /**
     * Current power state from the intent, where "0" is drawn as on and "1" as off. The open and
     * close buttons flip it.
     */
    private String status="";
    /**
     * Power word for the command: stays "none" unless the open or close button actually changes
     * the state.
     */
    private String tempstatus="none";
    private String appname = "";		// 当前应用名称
    private String serid = "";			//设备的id
    private String _id ="";
    /**
     * Becomes "1" once the power state has been changed on this screen.
     */
    private String isOpenCheck = "0";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreoperate);
		status = getIntent().getStringExtra("status");
		appname = getIntent().getStringExtra("appname");		// 当前应用名称
		serid = getIntent().getStringExtra("serid");			//设备的id
		_id = getIntent().getStringExtra("_id");
		
		initHead(1,1);
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right.setBackgroundResource(R.drawable.top_btn_send);
		top_right.setText("发送");
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three defaults still in place means no button changed anything, so nothing
				// is sent.
				if("0".equals(isOpenCheck) && tempmoshi.equals("0") && count == 0){
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(MoreOperate.this, "空调状态没有改变.", 0).show();
				}else{
					DBoperate db = new DBoperate(MoreOperate.this);
					// The row is marked "ing" before the SMS goes out, so the stored state reads
					// as pending while the command is on its way.
					db.updateKtList("ing",_id);
		    		db.close();
				
					SmsSender.sendMessage(MoreOperate.this, "appClientTV:"+tempstatus+":"+tempmoshi+":"+count+":"+serid+":"+appname);
					Log.i("qqq", "appClientTV:"+tempstatus+":"+tempmoshi+":"+count+":"+serid+":"+appname);
					finish();
				}
			}
		});    
        
        initUi();
        initActi();
    }
    
    public void initUi() {
    	zhileng = (ImageView) findViewById(R.id.zhileng);
    	zhire = (ImageView) findViewById(R.id.zhire);
    	jian = (ImageView) findViewById(R.id.jian);
    	jia = (ImageView) findViewById(R.id.jia);
    	chushi = (ImageView) findViewById(R.id.chushi);
    	open = (TextView) findViewById(R.id.open);
    	close = (TextView) findViewById(R.id.close);
    	tempTv = (TextView) findViewById(R.id.tempTv);
    	modelTv = (TextView) findViewById(R.id.modelTv);
	    // Any status other than "0", including null when the extra is missing, is drawn as off.
	    if("0".equals(status)){
	    	open.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_open_sel));
    		close.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_close));
	    }else{
	    	open.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_open));
    		close.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_close_sel));
	    }
    }
    
    private void setModelText(String model,String modelStr){
    	// Both the code and the label change together, and only when the label is non-empty.
    	if(StringUtil.isNotEmpty(modelStr)){
    		tempmoshi = model;
    		modelTv.setText("模式："+modelStr);
    	}
    }
    
    private void setTemplText(String temp){
    	if(StringUtil.isNotEmpty(temp)){
    		tempTv.setText("温度："+temp);
    	}
    }
    
    public void initActi(){
    	jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The step is set, not added: pressing up three times still sends 1, and the last
				// of up or down wins.
				count = 1;
				setTemplText("高温");
			}
		});
    	jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				count = -1;
				setTemplText("低温");
			}
		});
    	zhileng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setModelText("1","制冷");
			}
		});
    	zhire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setModelText("2","制热");
			}
		});
    	chushi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setModelText("3","除湿");
			}
		});
    	open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only acts when the device is currently off. Pressing open while already on
				// leaves tempstatus and the highlight as they are.
				if("1".equals(status)){
					isOpenCheck = "1";
					status="0";
					tempstatus = "open";
					open.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_open_sel));
		    		close.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_close));
				}
			}
		});
    	close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mirror of open: only acts when the device is currently on.
				if("0".equals(status)){
					isOpenCheck = "1";
					status="1";
					tempstatus = "close";
					close.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_close_sel));
					open.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_open));
				}
			}
		});
    }
}
