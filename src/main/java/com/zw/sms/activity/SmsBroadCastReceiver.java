/*
 * Receives incoming SMS and WAP-push MMS broadcasts, and acts only on those whose sender, with a
 * leading +86 removed, is one of the host numbers stored through DBoperate. For SMS, the bodies of
 * all matching parts are joined and routed by keyword to a Tools handler. A notification sound
 * then plays, DialogActivity shows the result, the broadcast is aborted and RegBroadSer is
 * started. For MMS, a notification PDU's transaction id is handed to GetMMSService. The field
 * fliterNumber carries the sender between calls, so fliterNumber(...) must run before
 * contiansNumber and handlerMessage read it.
 */
package com.zw.sms.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.jalvavan.bean.HostProperty;
import com.jalvavan.impl.Tools;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduParser;
import com.zw.sms.db.DBoperate;
import com.zw.sms.toolkit.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SmsBroadCastReceiver extends BroadcastReceiver {

	private final String TAG = "SmsBroadCastReceiver";
	
	/**
	 * Despite its name this is the WAP push action, which is how MMS notifications arrive; any
	 * other action is handled as a plain SMS.
	 */
	public static final String SMS_RECEIVE_ACTION="android.provider.Telephony.WAP_PUSH_RECEIVED";
	/**
	 * Last normalized sender, overwritten for every PDU and read by contiansNumber, handlerMessage
	 * and the Tools calls it makes.
	 */
	private String fliterNumber;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (SMS_RECEIVE_ACTION.equals(action)) {//说明是彩信
			receiverMMS(intent,context);
		}else{// 说明是普通短信
			Bundle bundle = intent.getExtras();
			if (bundle == null)
				return;
			String tempcontent ="";
			String temptime ="";
			// A long SMS arrives as several PDUs, one per part, all in this single array.
			Object[] pdus = (Object[])bundle.get("pdus");
			for(Object pdu : pdus){
				SmsMessage message = SmsMessage.createFromPdu((byte[])pdu);
				fliterNumber(message.getOriginatingAddress());
				if(contiansNumber(context)){
					Date date=new Date(message.getTimestampMillis());
					SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					String time=dateformat.format(date);
					String content=message.getMessageBody();
					// Both branches append the body, so every part from a host number is joined in
					// arrival order, and temptime ends up as the timestamp of the last matching
					// part.
					if(!"".equals(temptime) && temptime.equals(time)){
						tempcontent = tempcontent+content;
					}else{
						temptime = time;
						tempcontent = tempcontent+content;
					}
				}
			}
			// Stays empty when no part came from a host number; the broadcast is then not aborted
			// and reaches other receivers unchanged.
			if(!"".equals(tempcontent)){
				String strMsg = fliterNumber+"=="+tempcontent+"=="+temptime;
				Logger.d("收到短信息【"+strMsg+"】,【】内为短信息内容。");

				System.out.println(strMsg);
				handlerMessage(context,tempcontent,temptime);

				// 拦截短信
				abortBroadcast();
				// 启动服务要求服务去注册。
				Intent service = new Intent(context,RegBroadSer.class);
				context.startService(service);
			}
		}
	}

	// 去掉号码前的 +86
	private void fliterNumber(String oNumber){
		// String.replace removes every "+86", not just the prefix; for a digits-only remainder the
		// result is the same, e.g. "+8613800000000" becomes "13800000000".
		String replacement = "+86";
		if(oNumber.startsWith(replacement)){
			fliterNumber = oNumber.replace(replacement, "");
		}else{
			fliterNumber = oNumber;
		}
	}

	/**
	 * Reloads the host list from the database on every call and needs an exact string match with
	 * fliterNumber, so a stored number only matches if it is saved without the +86 prefix.
	 */
	private boolean contiansNumber(Context context){
		DBoperate dbo = new DBoperate(context);
		boolean ret = false;
		List<HostProperty> allHostsList=dbo.getAllHostNumber();
		int size=allHostsList.size();
		for(int i=0;i<size;i++)
		{
			HostProperty hp=allHostsList.get(i);
			String existNum = hp.getHostNumber();
			if(existNum.equals(fliterNumber))
			{
				ret = true;
				break;
			}
		}
		return ret;
	}

	// 有新的短信时
	public static void promptForMessage(Context context) {
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.reset();
			Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			mp.setDataSource(context, tone);
			mp.prepare();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
			mp.release();
		}

	}
	
	private void handlerMessage(Context context,String content,String time)
	{
		String msgcontent="";
		// 手机响
		promptForMessage(context);
		// flg tells DialogActivity what kind of message it shows: 1 for the security and status
		// keywords, 2 for the appliance keywords, 3 for camerasSync and 4 for everything else.
		String flg="1";
		// Checks run in this order and the first keyword found wins, so a body containing both
		// "appTVSync" and "camerasSync" is handled only as an appliance sync.
		if(content.contains("appTVSync")){
			flg="2";
			msgcontent = Tools.getAppliances(context,content,fliterNumber);
			Tools.saveSmsMessage(context, msgcontent, time, "sms", "", "appliance_sync",fliterNumber);
		}else if(content.contains("appClientTV")){
			flg="2";
			msgcontent=  Tools.sysnCond(context,content,time,"sms","","se",fliterNumber);
		}else if(content.contains("camerasSync")){
			flg="3";
			msgcontent = content;
			Tools.saveSmsMessage(context, msgcontent, time, "sms", "", "camera_sync",fliterNumber);
			Tools.getCameras(context,content,fliterNumber);
		}else if(content.contains("applianceSwitch")){
			flg="2";
			msgcontent = Tools.switchOperate(context,content,fliterNumber);
			Tools.saveSmsMessage(context, msgcontent+"\n"+content, time, "sms", "", "se",fliterNumber);
		}else if(content.indexOf("securitySync")!=-1){
			flg="1";
			msgcontent=  Tools.sysnSecurity(context,content,time,"sms","","se",fliterNumber);
		}else if(content.indexOf("securitySwitch")!=-1){
			flg="1";
			msgcontent =  Tools.securityStatus(context,content,time,"sms","","se",fliterNumber);
		}else if(content.indexOf("statusSwitch")!=-1){
			flg="1";
			msgcontent =  Tools.statusStatus(context,content,time,"sms","","se",fliterNumber);
		}else if(content.indexOf("警情")!=-1){
			msgcontent = content;
			flg="4";
			Tools.jingqingRes(context,content,time,"sms","","alarm",fliterNumber);
		}else{
			msgcontent = content;
			flg="4";
			Tools.jingqingRes(context,content,time,"sms","","se",fliterNumber);
		}
		Logger.d("您收到一条消息\n"+msgcontent);
		Intent in=new Intent(context,DialogActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		// A BroadcastReceiver context is not an Activity, so NEW_TASK is required to start an
		// activity from here.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.putExtra("msg", "您收到一条消息\n"+msgcontent);
		in.putExtra("flg", flg);
		in.putExtra("sendNumber", fliterNumber);
		context.startActivity(in);
	}

	// 接收到彩信
	private void receiverMMS(Intent intent, Context context) {
		byte[] pduByte = intent.getByteArrayExtra("data");
		if (pduByte == null) {
			Logger.w(TAG + ":接收到的彩信数据为空!");
		} else {
			PduParser parser = new PduParser(pduByte, false);
			GenericPdu pdu = parser.parse();
			if (pdu == null) {
				Logger.w(TAG + ":pdu is null!");
			} else {
				// The sender is taken as the last "/"-separated segment of the From header text,
				// then normalized the same way as an SMS sender.
				String[] froms = new String(pdu.getFrom().getTextString()).split("/");
				if (froms != null && froms.length > 0) {
					fliterNumber = froms[froms.length - 1];
					fliterNumber(fliterNumber);
					Logger.d("接收到号码为: " + fliterNumber+ " 发来的彩信。");
					if(contiansNumber(context)){// 彩信也不拦截
						if(contiansNumber(context)){
							String transacitonId = getTransactionId(pdu);
							// An empty id means the PDU was not a notification indication, so no
							// download is requested.
							if(!"".equals(transacitonId)){
								Intent mms = new Intent(context,GetMMSService.class);
								mms.putExtra("transactionId", transacitonId);
								context.startService(mms);
							}
						}
					}
				} else {
					Logger.d("没有解析到发送号码！");
				}
			}
		}
	}

	private String getTransactionId(GenericPdu pdu){
		String transactionId= "";
		// Only notification indications carry a transaction id; every other MMS PDU type leaves
		// the empty string.
		if (pdu.getMessageType() == PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND) {
			NotificationInd nInd = (NotificationInd) pdu;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Expiry is held in seconds, so it is multiplied by 1000 to give the milliseconds that
			// SimpleDateFormat formats.
			Logger.i(TAG + ":彩信下载过期时间：" + format.format((nInd.getExpiry()*1000L)));
			byte[] transationId = nInd.getTransactionId();
			transactionId = new String(transationId);
		}
		return transactionId;
	}
}
