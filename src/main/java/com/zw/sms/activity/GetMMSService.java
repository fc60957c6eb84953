/*
 * Waits for a multimedia message to appear in the system MMS inbox and then shows it.
 * onStartCommand starts a worker thread that calls readMMS up to MAX_TRIES times, sleeping
 * RETRY_INTERVAL between attempts. readMMS finds the message by tr_id, and readSender and
 * readParts then fill one Bundle with the sender, text and image bytes. On success the bundle goes
 * to DialogMMSActivity on the main thread and the service stops. After the last failed attempt it
 * logs a warning and stops.
 */
package com.zw.sms.activity;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zw.sms.toolkit.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 彩信由手机自带的彩信程序下载，本服务按transactionId在彩信收件箱中查找，未找到时每隔几秒再查，
 * 找到后读出主题、日期、发送号码、文字和图片，交给DialogMMSActivity显示
 */
public class GetMMSService extends Service {
	private static final Uri CONTENT_URI = Uri.parse("content://mms/inbox");
	private static final Uri CONTENT_URI_PART = Uri.parse("content://mms/part");
	/** 查找间隔(毫秒)和最多查找次数 */
	private static final long RETRY_INTERVAL = 3000;
	/**
	 * At 3000 ms a try, 20 tries keep the search going for about one minute.
	 */
	private static final int MAX_TRIES = 20;

	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The main-looper handler lets the worker thread start the activity on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String transactionId = intent.getStringExtra("transactionId");
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < MAX_TRIES; i++) {
					final Bundle mmsBundle = readMMS(transactionId);
					if (mmsBundle != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Intent dialog = new Intent(GetMMSService.this, DialogMMSActivity.class);
								dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								dialog.putExtra("mmsBundle", mmsBundle);
								startActivity(dialog);
								stopSelf();
							}
						});
						// Returning ends the worker so it stops polling; stopSelf runs inside the
						// posted runnable, after the activity start.
						return;
					}
					try {
						Thread.sleep(RETRY_INTERVAL);
					} catch (InterruptedException e) {
						// An interrupt ends the search early and falls through to the warning and
						// stopSelf.
						break;
					}
				}
				Logger.w("没有找到transactionId为" + transactionId + "的彩信！");
				stopSelf();
			}
		}).start();
		// With START_NOT_STICKY, a killed process is not restarted, so an unfinished search is not
		// resumed.
		return START_NOT_STICKY;
	}

	/**
	 * 读取彩信，还没有下载完成时返回null
	 */
	private Bundle readMMS(String transactionId) {
		ContentResolver resolver = getContentResolver();
		Cursor cur = resolver.query(CONTENT_URI, new String[] { "_id", "sub", "date" }, "tr_id=?",
				new String[] { transactionId }, null);
		// A null cursor counts as not yet downloaded, so the caller's loop tries again.
		if (cur == null) {
			return null;
		}
		Bundle mmsBundle = null;
		if (cur.moveToFirst()) {
			String id = cur.getString(cur.getColumnIndex("_id"));
			mmsBundle = new Bundle();
			mmsBundle.putString("mmsSubject", cur.getString(cur.getColumnIndex("sub")));
			// The inbox date column holds seconds, so it is multiplied by 1000 to get the
			// milliseconds that Date expects.
			mmsBundle.putString("mmsDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(cur.getLong(cur.getColumnIndex("date")) * 1000L)));
			// mmsId holds a ready-made selection string such as "_id=5", not the bare id.
			mmsBundle.putString("mmsId", "_id=" + id);
			mmsBundle.putString("number", readSender(resolver, id));
			readParts(resolver, id, mmsBundle);
		}
		cur.close();
		return mmsBundle;
	}

	/**
	 * 发送号码(type 137)，去掉+86
	 */
	private String readSender(ContentResolver resolver, String id) {
		// An empty string is returned when no sender row exists.
		String number = "";
		// Address type 137 is the From header in MMS encoding, so this query selects the sender.
		Cursor cur = resolver.query(Uri.parse("content://mms/" + id + "/addr"), new String[] { "address" },
				"type=137", null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				number = cur.getString(0);
				if (number.startsWith("+86")) {
					// A number written as "+86" followed by eleven digits becomes just the eleven
					// digits.
					number = number.substring(3);
				}
			}
			cur.close();
		}
		return number;
	}

	/**
	 * 文字部分放入mmsContent，图片部分的字节放入mmsImageBytes(没有图片时为空数组)
	 */
	private void readParts(ContentResolver resolver, String id, Bundle mmsBundle) {
		// Starting with an empty array means the bundle always has mmsImageBytes, even when there
		// is no image part.
		byte[] imageBytes = new byte[0];
		Cursor cur = resolver.query(CONTENT_URI_PART, new String[] { "_id", "ct", "text" }, "mid=?",
				new String[] { id }, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				String type = cur.getString(cur.getColumnIndex("ct"));
				// If a message has several text parts or image parts, each later one overwrites
				// the earlier value.
				if ("text/plain".equals(type)) {
					mmsBundle.putString("mmsContent", cur.getString(cur.getColumnIndex("text")));
				} else if (type != null && type.startsWith("image/")) {
					imageBytes = readPartBytes(resolver, cur.getString(cur.getColumnIndex("_id")));
				}
			}
			cur.close();
		}
		mmsBundle.putByteArray("mmsImageBytes", imageBytes);
	}

	private byte[] readPartBytes(ContentResolver resolver, String partId) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = resolver.openInputStream(Uri.parse("content://mms/part/" + partId));
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
		} catch (IOException e) {
			Logger.e("读取彩信图片失败", e);
		}
		// After a read error, the bytes read so far are returned, which may be none.
		return out.toByteArray();
	}
}
