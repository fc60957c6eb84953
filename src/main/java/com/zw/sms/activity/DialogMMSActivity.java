/*
 * Shows a received MMS passed in the mmsBundle extra: subject, date, text and image. The image
 * bytes are decoded and saved as a PNG file. Only when that succeeds is the message deleted from
 * the MMS inbox and part tables; otherwise the text reports the failure. Either way the message is
 * recorded through Tools.saveSmsMessage with the saved path. Tapping the image opens that file in
 * an image viewer, and the OK button goes to SmsManageActivity, or to Login when the user is not
 * logged in.
 */
package com.zw.sms.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.impl.Tools;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.EnvironmentShare;
import com.zw.sms.toolkit.Logger;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DialogMMSActivity extends Activity implements OnClickListener {
	private TextView mmsSubject;
    private TextView mmsDate;
    private TextView mmsContent;
    private ImageView mmsImage;
    private Button btn;
    /**
     * Absolute path of the saved PNG, set only by a successful saveImage; otherwise it stays null,
     * which turns the image click into a no-op and passes null to saveSmsMessage.
     */
    private String filePath;
    private String number;
    /**
     * Provider URIs used to delete the message once its image has been stored locally.
     */
    private final Uri CONTENT_URI = Uri.parse("content://mms/inbox");	  
	private final Uri CONTENT_URI_PART = Uri.parse("content://mms/part");
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.dialog_mms);
		  initUI();
		  SmsBroadCastReceiver.promptForMessage(this);
		  initData();
	  }
	  
	  private void initUI() {
		  mmsSubject = (TextView) findViewById(R.id.mmsSubject);
		  mmsDate = (TextView)findViewById(R.id.mmsDate);
		  mmsContent = (TextView) findViewById(R.id.mmsContent);
		  mmsImage=(ImageView)findViewById(R.id.mmsImage);
		  btn=(Button)findViewById(R.id.button_yes);
		  btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The message screen needs a login, so without one the user is sent to Login; the
				// dialog closes either way.
				boolean isLogin = PreferencesUtils.getBooleanByTargetKey("loginOn");
				if(!isLogin){
					DialogDisplayer.showToast(DialogMMSActivity.this, "请登录先！", true);
					startActivity(new Intent(DialogMMSActivity.this,Login.class));
				}else{
					startActivity(new Intent(DialogMMSActivity.this, SmsManageActivity.class));
				}
				finish();
			}
		});
	}

	private void initData() {
		  Intent intent=getIntent();
		  // The bundle must be present with these keys; mmsId is passed unchanged as the selection
		  // for both provider deletes.
		  Bundle mmsBundle = intent.getBundleExtra("mmsBundle");
		  number=mmsBundle.getString("number");
		  String mmsSubjectStr=mmsBundle.getString("mmsSubject");
		  String mmsDateStr=mmsBundle.getString("mmsDate");
		  String mmsContentStr=mmsBundle.getString("mmsContent");
		  // 收件箱信息
		  String selectionInbox = mmsBundle.getString("mmsId");
		  mmsImage.setOnClickListener(this);
		  mmsSubject.setText(mmsSubjectStr);
		  mmsDate.setText(mmsDateStr);
		  if(StringUtil.isEmpty(mmsContentStr)){
			  mmsContentStr="";
		  }
		  mmsContent.setText(mmsContentStr);
		  byte[] mmsImageBytes=mmsBundle.getByteArray("mmsImageBytes");
		  //将图片保存到本地
		  Bitmap bitmap=saveImage(mmsImageBytes);
		  // saveImage returns non-null only when the file was written without an exception, so the
		  // provider copy is deleted only after a local copy exists.
		  if(null!=bitmap){
			  mmsImage.setImageBitmap(bitmap);
			  // 删除收件箱记录
			  int delInboxResult = getContentResolver().delete(CONTENT_URI, selectionInbox, null);
			  if (delInboxResult > 0)            {
				  System.out.println("彩信收件箱记录删除成功！");
				  Logger.d(" 彩信收件箱记录删除成功");
			  }
			  // 删除收件箱附件记录
			  int delInboxPartResult = getContentResolver().delete(CONTENT_URI_PART, selectionInbox, null);
			  if (delInboxPartResult > 0)            {
				  	Logger.d("彩信附件收件箱记录删除成功！");
			  }
		  }else{
			  mmsContent.setText("彩信图片接收失败  \n"+mmsContentStr);
		  }
		  // The type defaults to alarm; a subject containing the image-request marker is stored as
		  // the type itself, so the whole subject, extra text included, becomes the type.
		  String msgType="alarm";
		  if(StringUtil.isNotEmpty(mmsSubjectStr))
			  if(mmsSubjectStr.contains("索图彩信"))
				  msgType=mmsSubjectStr;//索图彩信
		  Tools.saveSmsMessage(this, mmsSubjectStr, mmsDateStr, "mms",filePath, msgType,number);
		  Logger.d(" 收件箱序列为selectionInbox:"+selectionInbox+" 附件序列为:"+selectionInbox);
	  }
	  /**
	   * 保存彩信图片
	   * @param bytes
	   * @return
	   */
	  private Bitmap saveImage(byte[] bytes) {
		  // decodeByteArray returns null for bytes it cannot decode, and in that case no file is
		  // written and null is returned.
		  Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap == null) {
				Logger.d("无法解码接收到的彩信图片！");
				bitmap=null;
			}else{
				File targetFile = EnvironmentShare.getNewPiture(this);
				if (targetFile == null) {
					return null;
				}
				FileOutputStream os = null;
				try {
					os = new FileOutputStream(targetFile);
					// The image is re-encoded as PNG; PNG is lossless, so the quality value of 100
					// has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					os.flush();
					// Assigned only after writing and flushing, so a failed write leaves filePath
					// unset.
					filePath=targetFile.getAbsolutePath();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					bitmap = null;
				} catch (IOException e) {
					e.printStackTrace();
					bitmap = null;
				} finally {
					// Closing in finally releases the file handle on every path, including after a
					// failed write.
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		return bitmap;
	}
	@Override
	public void onClick(View v) {
		// Without a saved file there is nothing to open.
		if (StringUtil.isEmpty(filePath)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);    
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");    
		startActivity(intent);
	}
}
