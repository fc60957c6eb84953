/*
 * Simulates an alarm MMS arriving from the chosen host: a WAP push broadcast starts GetMMSService,
 * and the message is inserted into the MmsStore content provider as if downloaded. The service
 * then opens DialogMMSActivity and writes a row to sms_log. The static helpers are shared with
 * MessageListTest and work in one order: push yields the service intent, download fills the store
 * (before or during the wait), and dialogOf runs the service and waits for the dialog. Setup
 * registers the provider under the mms authority and adds 13800000001 as the current host.
 */
package com.zw.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zw.sms.stubs.MmsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

/** 报警彩信 */
@RunWith(RobolectricTestRunner.class)
public class GetMMSServiceTest {
	/**
	 * Number added as the current host; pushes and stored sender addresses use it so the service
	 * acts on them.
	 */
	private static final String HOST = "13800000001";
	private ShadowApplication app;

	@Before
	public void start() {
		Phone.start();
		Robolectric.setupContentProvider(MmsStore.class, "mms");
		Phone.mainMenuWithHost("家", HOST);
		app = shadowOf(RuntimeEnvironment.getApplication());
		// Drops activities started while adding the host, so later peeks see only what the service
		// starts.
		app.clearNextStartedActivities();
	}

	/** The WAP push of an m-notification-ind from the number, as the phone broadcasts it. */
	static Intent push(String from, String transactionId) {
		// The transaction id and the content location are each written as ASCII followed by a zero
		// byte; the fixed bytes around them are copied as they stand.
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		byte[] address = (from + "/TYPE=PLMN").getBytes(StandardCharsets.US_ASCII);
		byte[] tid = transactionId.getBytes(StandardCharsets.US_ASCII);
		pdu.write(0x8C);
		pdu.write(0x82);
		pdu.write(0x98);
		pdu.write(tid, 0, tid.length);
		pdu.write(0);
		pdu.write(0x8D);
		pdu.write(0x90);
		pdu.write(0x89);
		// This count covers the 0x80 byte, the address and its closing zero, hence address.length
		// + 2: for +8613800000001 the address text is 24 bytes, so 26 is written.
		pdu.write(address.length + 2);
		pdu.write(0x80);
		pdu.write(address, 0, address.length);
		pdu.write(0);
		byte[] rest = { (byte) 0x8A, (byte) 0x80, (byte) 0x8E, 0x02, 0x10, 0x00, (byte) 0x88, 0x03, (byte) 0x81, 0x01, 0x3C,
				(byte) 0x83 };
		pdu.write(rest, 0, rest.length);
		byte[] location = "http://127.0.0.1/m1".getBytes(StandardCharsets.US_ASCII);
		pdu.write(location, 0, location.length);
		pdu.write(0);
		Intent push = new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED");
		push.putExtra("data", pdu.toByteArray());
		// Clears earlier started services so the return value is the one this broadcast started,
		// or null when the receiver ignores the push.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Broadcast delivery runs on the main looper, which must be idled before the started
		// service can be read.
		Phone.idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	/** The phone's MMS app has downloaded the message: it stands in the MMS store. */
	static void download(String transactionId, String subject, byte[] picture) {
		// Inserts the inbox row first, then uses the id from its returned URI to attach the
		// address and the text and image parts. tr_id carries the push's transaction id, which
		// ties the stored message to the pushed one in these tests.
		ContentResolver store = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("tr_id", transactionId);
		values.put("sub", subject);
		values.put("date", 1355630400L);
		String id = store.insert(Uri.parse("content://mms/inbox"), values).getLastPathSegment();
		values = new ContentValues();
		// The sender is stored with the +86 prefix even when the push came from the bare number,
		// as in the later tests.
		values.put("address", "+86" + HOST);
		values.put("type", 137);
		store.insert(Uri.parse("content://mms/" + id + "/addr"), values);
		values = new ContentValues();
		values.put("mid", id);
		values.put("ct", "text/plain");
		values.put("text", "客厅有人");
		store.insert(Uri.parse("content://mms/part"), values);
		values = new ContentValues();
		values.put("mid", id);
		values.put("ct", "image/png");
		values.put("data", picture);
		store.insert(Uri.parse("content://mms/part"), values);
	}

	/**
	 * An 8 x 6 PNG; the tests check a shown bitmap width of 8 to prove this picture reached the
	 * screen.
	 */
	static byte[] picture() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** Starts GetMMSService for the push and waits for the dialog it opens. */
	static DialogMMSActivity dialogOf(Intent service, Runnable whileWaiting) throws Exception {
		// The service keeps working after startCommand returns. whileWaiting runs in that window,
		// before the dialog is awaited.
		Robolectric.buildService(GetMMSService.class, service).create().startCommand(0, 1);
		whileWaiting.run();
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Polls for about ten seconds (500 tries of 20 ms) until the service starts an activity.
		Phone.waitFor(() -> app.peekNextStartedActivity() != null);
		// Built from the exact intent the service started, so the extras it passed reach the
		// dialog.
		return Robolectric.buildActivity(DialogMMSActivity.class, app.getNextStartedActivity()).setup().get();
	}

	@Test
	public void alarmPictureIsFetchedSavedShownAndLogged() throws Exception {
		// The host was saved without +86, yet the prefixed sender still starts the service with
		// the transaction id as an extra.
		Intent service = push("+86" + HOST, "T42");
		assertEquals("T42", service.getStringExtra("transactionId"));
		// 彩信还没有下载完成：服务过几秒再查
		DialogMMSActivity dialog = dialogOf(service, () -> {
			try {
				// After half a second with nothing in the store, the service has opened no dialog;
				// only then is the message inserted.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			Phone.idle();
			assertNull(app.peekNextStartedActivity());
			download("T42", "门磁报警", picture());
		});

		assertEquals("门磁报警", ((TextView) dialog.findViewById(R.id.mmsSubject)).getText().toString());
		assertEquals("客厅有人", ((TextView) dialog.findViewById(R.id.mmsContent)).getText().toString());
		assertEquals(8, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.mmsImage)).getDrawable()).getBitmap()
				.getWidth());
		// The selected columns come back joined by |, in the order content, type, smstype, file
		// path, datetime.
		String[] log = SmsBroadCastReceiverTest.rows("select content, type, smstype, file, datetime from sms_log where phone='"
				+ HOST + "'").split("\\|");
		assertEquals("门磁报警|mms|alarm", log[0] + "|" + log[1] + "|" + log[2]);
		// The logged path must point to a non-empty saved picture.
		assertTrue(new File(log[3]).length() > 0);
		// The logged datetime must match the date text shown in the dialog.
		assertEquals(((TextView) dialog.findViewById(R.id.mmsDate)).getText().toString(), log[4]);
		// 收件箱里的记录已删除
		assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://mms/inbox"), null, null, null, null).getCount());
	}

	@Test
	public void pictureOnRequestIsLoggedUnderItsSubject() throws Exception {
		// The message is already stored before the push, so the service finds it at once and
		// whileWaiting has nothing to do.
		download("T43", "索图彩信", picture());
		dialogOf(push(HOST, "T43"), () -> { });
		// For this subject the logged smstype is the subject itself rather than alarm.
		assertEquals("索图彩信|索图彩信", SmsBroadCastReceiverTest.rows("select content, smstype from sms_log"));
	}

	@Test
	public void pictureThatIsNotSavedStaysInTheInbox() throws Exception {
		// 图片目录的位置被一个文件占着
		File images = new File(Environment.getExternalStorageDirectory(), "ManSion/mmsImages");
		images.getParentFile().mkdirs();
		// A plain file at the directory's path makes saving the picture fail; createNewFile
		// returning true proves nothing stood there before.
		assertTrue(images.createNewFile());
		download("T46", "门磁报警", picture());
		DialogMMSActivity dialog = dialogOf(push(HOST, "T46"), () -> { });
		assertEquals("彩信图片接收失败  \n客厅有人", ((TextView) dialog.findViewById(R.id.mmsContent)).getText().toString());
		// With no saved picture, tapping the image starts no activity, and the message is left in
		// the inbox.
		dialog.findViewById(R.id.mmsImage).performClick();
		assertNull(app.getNextStartedActivity());
		assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://mms/inbox"), null, null, null, null).getCount());

		// 没有图片的报警也能转发
		final ListView alarms = (ListView) Robolectric.setupActivity(Baojing.class).findViewById(R.id.list);
		// The alarm is still listed in Baojing, and long-click plus confirm forwards it with its
		// subject.
		Phone.waitFor(() -> alarms.getAdapter() != null && alarms.getAdapter().getCount() == 1);
		Phone.longClickItem(alarms, 0);
		Phone.confirm();
		assertEquals("门磁报警", app.getNextStartedActivity().getStringExtra("subject"));
	}

	@Test
	public void pushFromUnknownNumberStartsNothing() {
		// A push from a number other than the host starts no service, while the same path from the
		// host does.
		assertNull(push("+8613900000009", "T44"));
		assertNotNull(push("+86" + HOST, "T45"));
	}
}
