/*
 * Keeps MMS messages, addresses and parts in an in-memory SQLite database made in onCreate, so,
 * unlike the phone's MMS store, nothing outlives the provider; a part's bytes go to a cache file
 * that openFile serves.
 */
package com.zw.sms.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * STAND-IN for the phone's MMS store (authority "mms"), which Robolectric does not have; tests
 * register it with Robolectric.setupContentProvider. It keeps messages (content://mms/inbox),
 * their addresses (content://mms/<id>/addr) and parts (content://mms/part) in an in-memory
 * SQLite database; a part's bytes (value "data" on insert) go to a file that
 * content://mms/part/<id> opens.
 */
public class MmsStore extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table inbox(_id integer primary key autoincrement, tr_id text, sub text, date integer)");
		db.execSQL("create table addr(_id integer primary key autoincrement, msg_id integer, address text, type integer)");
		db.execSQL("create table part(_id integer primary key autoincrement, mid integer, ct text, text text, _data text)");
		return true;
	}

	/** The table a uri names: inbox, part, or addr for content://mms/<id>/addr. */
	private String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		return path.size() == 2 && path.get(1).equals("addr") ? "addr" : path.get(0);
	}

	private String where(Uri uri, String selection) {
		if (!table(uri).equals("addr")) {
			return selection;
		}
		String message = "msg_id=" + Long.parseLong(uri.getPathSegments().get(0));
		return selection == null ? message : message + " and (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values = new ContentValues(values);
		if (table(uri).equals("addr")) {
			values.put("msg_id", Long.parseLong(uri.getPathSegments().get(0)));
		}
		byte[] data = values.getAsByteArray("data");
		values.remove("data");
		if (data != null) {
			try {
				File file = File.createTempFile("part", ".bin", getContext().getCacheDir());
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
				values.put("_data", file.getAbsolutePath());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), where(uri, selection), selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every uri in this stub, whereas the platform's MMS provider reports a
		// MIME type.
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor cursor = db.query("part", new String[] { "_data" }, "_id=?",
				new String[] { uri.getLastPathSegment() }, null, null, null);
		String file = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		if (file == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(file), ParcelFileDescriptor.MODE_READ_ONLY);
	}
}
