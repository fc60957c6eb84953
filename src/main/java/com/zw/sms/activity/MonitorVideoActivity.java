/*
 * Shows a monitoring page in a WebView, taking the page address from the launching intent's extra
 * stored under the MONITOR_URI key. The back icon closes the screen, and the back key first steps
 * back through the WebView history.
 */
package com.zw.sms.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.StringUtil;

public class MonitorVideoActivity extends UserBaseActivity {
	private WebView monitorView;
	public static String MONITOR_URI;
	private String monitorURI;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_video);
		back = (ImageView)findViewById(R.id.back);
		monitorURI = getIntent().getStringExtra(MONITOR_URI);
		// The dialog only closes the screen when its button is pressed, and initUI below still
		// runs in the meantime.
		if(StringUtil.isEmpty(monitorURI)) {
			DialogDisplayer.showAlterDialogInOnClicker(this, "抱歉，监控视频地址错误！", "即将返回监控列表页面！", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initUI();
	}
	private void initUI() {
		monitorView = (WebView) findViewById(R.id.monitorView);
	    // JavaScript is turned on before loadUrl so scripts on the loaded page run.
	    monitorView.getSettings().setJavaScriptEnabled(true); 
	    monitorView.loadUrl(monitorURI);
	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {  
            // While the WebView has history, back moves one page back and the key is consumed;
            // once the history is empty the activity finishes.
            if (monitorView.canGoBack()) {
                monitorView.goBack();
                return true;
            }
            // After finish the key still falls through to the default handling below.
            finish();
        }  
        return super.onKeyDown(keyCode, event);  
    } 
}
