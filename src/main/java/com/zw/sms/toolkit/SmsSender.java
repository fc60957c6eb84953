package com.zw.sms.toolkit;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.zw.sms.activity.R;

import java.util.List;

/**
 *
 * 发送短信工具类。
 *
 *
 */
public class SmsSender {
    public static final String MESSAGE_BODY = "messageBody";
    public static final String SMS_BROADCASE_TYPE = "smsBroadCastType";
    public static final int SMS_SENDER_BROADCASE = 1;
    public static final int SMS_RECEVICER_BROADCASE = 2;

    /**
     * 根据参数发短信
     *
     * @param context: context :
     * 上下文context对象
     * @param message :
     * 需要发送的内容
     */
    public static void sendMessage(Context context , String message) {
        SmsManager smsManager = SmsManager.getDefault();
        // Splits text longer than one SMS into parts, and each part is sent separately.
        List<String> messageList = smsManager.divideMessage(message);
        for (String messageStr : messageList) {
            // Read again for every part. An unset "number" key gives an empty address.
            String destinationAddress = PreferencesUtils.getStringByTargetKey("number");
            Intent sentIntents = new Intent(context.getResources().getString(R.string.SmsSendStatusActionName));
            // The extras carry the whole message, not this part. PendingIntent matching ignores
            // extras, so the request code is the message's hash: the parts of one message share one
            // PendingIntent, and another message gets its own with its own body.
            sentIntents.putExtra(MESSAGE_BODY ,message);
            sentIntents.putExtra(SMS_BROADCASE_TYPE ,SMS_SENDER_BROADCASE);
            PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, message.hashCode(), sentIntents, 0);
            Intent deliveryIntents = new Intent(context.getResources().getString(R.string.SmsReceiverStatusActionName));
            deliveryIntents.putExtra(MESSAGE_BODY ,message);
            deliveryIntents.putExtra(SMS_BROADCASE_TYPE ,SMS_RECEVICER_BROADCASE);
            PendingIntent deliveryPendingIntent = PendingIntent.getBroadcast(context, message.hashCode(), deliveryIntents, 0);

            smsManager.sendTextMessage(destinationAddress, null, messageStr, sentPendingIntent, deliveryPendingIntent);
            // Logs the whole message once per part.
            Logger.d("已发送短信  " + message);
        }
    }
}
