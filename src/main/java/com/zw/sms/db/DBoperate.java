/*
 * Stores the app's data in one SQLite file, keyed by host phone number: message logs, appliances,
 * cameras, security/status rows and the host list. Every method works through the single handle
 * opened in the constructor. The phone column ties rows in four tables to a host's hostNumber, so
 * saveHostProperty seeds related rows and deleteHostPropertyById removes them by that number.
 * Several methods end by calling close(), which closes that shared handle, so later calls on the
 * same instance meet a closed database.
 */
package com.zw.sms.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalvavan.bean.Appliances;
import com.jalvavan.bean.CameraBean;
import com.jalvavan.bean.HostProperty;
import com.jalvavan.bean.Se_List;
import com.jalvavan.bean.Sms_List;
import com.jalvavan.bean.Sms_Log;
import com.zw.sms.toolkit.Logger;

import java.util.ArrayList;
import java.util.List;

public class DBoperate extends SQLiteOpenHelper {

	/**
	 * Table and column names. The same strings also appear literally in the onCreate SQL and in
	 * some queries, so renaming one here alone breaks the mapping.
	 */
	private final String  TABLE_HOST_PROPERTY = "hostProperty", _ID = "_id",
			HOST_NAME = "hostName", HOST_NUMBER = "hostNumber";// 主机属性信息

	private final String   TABLE_APPLIANCES = "appliances_list", 

	TABLE_SMS_LOG = "sms_log", CONTENT = "content", DATE_TIME = "datetime",
			PHONE = "phone", SMS_TYPE = "smstype",
			FILE_URI = "file", OPERATE_TYPE = "type";

	// 记录表 表名sms_log 含有字段：id，内容content，日期时间datetime，电话phone，类型smstype，位置file，类型type

	private final String   STATE = "state", // 表名appliances_list 含有字段：id，序列号serid，家电名字name,状态state
			TABLE_SECURITY = "se_list",// 表名se_list 含有字段：id,电话phone,模块类型model,状态state,类型type

			TABLE_CAMERA = "camera_list",// 摄像头属性表 (表名camera_list)

			SMS_LIST_ID = "_id", SMS_LIST_NAME = "name",
			SMS_LIST_STATUS = "state",
			SMS_LIST_URL = "url", SMS_LIST_SHOW = "isshow",
			INDEX = "c_index";

	/**
	 * The one database handle used by every method; the constructor opens it and close() closes
	 * it.
	 */
	private SQLiteDatabase sqlite;

	public DBoperate(Context context) {

		// Version 1; raising this number makes onUpgrade run, which drops every table.
		super(context, Constant.DBFILENAME, null, 1);
		// Opens the database at once, running onCreate on first use. Inserts, updates and deletes
		// in this class also go through this handle, which getReadableDatabase hands back writable
		// unless the file can only be opened read-only.
		sqlite = this.getReadableDatabase();
	}

	/**
	 * Builds the five tables; IF NOT EXISTS makes a repeated run harmless. appliances_list has no
	 * type column, and se_list.model is the only integer column besides the ids, so inserts may
	 * name only the columns created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// 短信记录
		db.execSQL("CREATE TABLE IF NOT EXISTS  sms_log(_id integer PRIMARY key  autoincrement," + PHONE + " varchar(20)," + CONTENT
				+ " varchar(500)," + DATE_TIME + " varchar(20)," + OPERATE_TYPE + " varchar(10),"
				+ FILE_URI + " varchar(100)," + SMS_TYPE + " varchar(10));");
		// 家电列表
		db.execSQL("CREATE TABLE IF NOT EXISTS  appliances_list(_id integer PRIMARY key  autoincrement,serid verchar(10),name varchar(20)," + PHONE
				+ " varchar(20)," + STATE + " varchar(10),model varchar(2) );");
		// 摄像头信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS  camera_list(_id integer PRIMARY key  autoincrement,name varchar(20)," + PHONE + " varchar(20),model varchar(2) ,"
				+ SMS_LIST_URL + " varchar(100)," + SMS_LIST_SHOW + " varchar(2)," + INDEX + " varchar(20));");
		// 安防模块信息
		db.execSQL("CREATE TABLE IF NOT EXISTS  se_list(_id integer PRIMARY key  autoincrement," + PHONE + " varchar(20),model integer,state  varchar(10),type varchar(10));");
		// 保存主机信息
		db.execSQL("CREATE TABLE IF NOT EXISTS  hostProperty(_id integer PRIMARY key  autoincrement,hostName varchar(20),hostNumber varchar(20));");
	}

	/**
	 * Drops all five tables and recreates them, so any version bump discards every stored log,
	 * device and host.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		for (String table : new String[]{TABLE_SMS_LOG, TABLE_APPLIANCES, TABLE_CAMERA, TABLE_SECURITY, TABLE_HOST_PROPERTY}) {
			String sql = "drop table if exists " + table;
			db.execSQL(sql);
		}
		onCreate(db);
	}

	/**
	 * Closes only the stored handle, without calling the superclass. Methods that call this at
	 * their end leave the instance with a closed database for any further query.
	 */
	@Override
	public void close() {
		sqlite.close();
	}

	/**
	 * 根据条件查询所有短信记录
	 */
	public List<Sms_Log> getSmsLog(String ks) {

		// ks is appended verbatim after the table name, so the caller supplies the whole tail. For
		// example, ks = "where type='x' order by _id desc" queries only those rows, newest first;
		// an empty ks returns every row.
		String sql = "select * from sms_log  " + ks;

		Log.i("查询所有短信", sql);

		Cursor cur = sqlite.rawQuery(sql, null);
		List<Sms_Log> sList = new ArrayList<Sms_Log>();
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {

				Sms_Log sl = new Sms_Log();
				// The phone and smstype columns are stored but are not copied into the returned
				// entries.
				sl.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
				sl.setDatetime(cur.getString(cur.getColumnIndex(DATE_TIME)));
				sl.setFile(cur.getString(cur.getColumnIndex(FILE_URI)));
				sl.setType(cur.getString(cur.getColumnIndex(OPERATE_TYPE)));
				sl.set_id(cur.getInt(cur.getColumnIndex("_id")));
				sList.add(sl);
			}
		}
		cur.close();
		// Closes the shared handle after the read; see close().
		this.close();
		return sList;
	}

	/*
	 * 执行sql语句
	 */
	public void update(String sql) {
		// Runs the statement text exactly as given, with no bound arguments.
		sqlite.execSQL(sql);
	}

	/**
	 * 插入短信内容
	 *
	 * @param smsLog
	 * @return 是否插入成功
	 */
	public boolean insertLog(Sms_Log smsLog) {
		ContentValues values = new ContentValues();
		values.put(CONTENT, smsLog.getContent());
		values.put(DATE_TIME, smsLog.getDatetime());
		values.put(SMS_TYPE, smsLog.getSmstype());
		values.put(FILE_URI, smsLog.getFile());
		values.put(OPERATE_TYPE, smsLog.getType());
		values.put(PHONE, smsLog.getPhone());
		// insert returns the new row id, or -1 on failure, and that decides the boolean result.
		if (sqlite.insert(TABLE_SMS_LOG, null, values) == -1) {
			Logger.d("==插入一条短信日志失败:" + smsLog.getContent());
			return false;
		}
		Logger.d("**成功为:" + smsLog.getPhone() + " 插入一条短信日志:" + smsLog.getContent());
		return true;

	}

	/**
	 * 删除一条短信记录
	 */
	public void deleteLog(String id) {
		String sql = "delete from sms_log where _id=?";
		Log.i("删除日志记录>>", sql);
		// The id is bound as an argument rather than concatenated into the SQL.
		sqlite.execSQL(sql, new Object[]{String.valueOf(id)});
	}

	/**
	 * 删除指定电话的所有短信记录
	 *
	 * @param phone
	 * @return
	 */
	public boolean deleteLogByPhone(String phone) {
		int ret = sqlite.delete(TABLE_SMS_LOG, "phone=?", new String[]{phone});
		// false means no row had that phone, which is not necessarily an error.
		if (ret == 0) {
			return false;
		}
		return true;
	}
	/**
	 * 删除指定电话的se_list
	 * @param phone
	 * @return
	 */
	public boolean deleteSeLogByPhone(String phone) {
		int ret = sqlite.delete(TABLE_SECURITY, "phone=?", new String[]{phone});
		if (ret == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 插入列表信息
	 *
	 * @param
	 * @return 是否插入成功
	 */
	public boolean insertList(Sms_List smsList) {

		// This SQL text is only logged. The row is actually written through the ContentValues
		// below, which also fill model and phone.
		String sql = "insert into appliances_list (serid,name,type,state)values('"
				+ smsList.getSerid()
				+ "','"
				+ smsList.getName()
				+ "','"
				+ smsList.getType()
				+ "','"
				+ smsList.getState()
				+ "')";

		Log.i("插入列表记录>>", sql);

		ContentValues values = new ContentValues();
		values.put("serid", smsList.getSerid());
		values.put(SMS_LIST_NAME, smsList.getName());
		values.put(STATE, smsList.getState());
		values.put("model", smsList.getModel());
		values.put("phone", smsList.getPhone());
		return sqlite.insert(TABLE_APPLIANCES, null, values) == -1 ? false : true;
	}

	/**
	 * 删除一条列表记录
	 *
	 * @param serid
	 * @param fliterNumber
	 */
	public void deleteApp(String serid, String fliterNumber) {
		String sql = "delete from appliances_list where serid=?"
				+ " and phone=?";
		Log.i("删除一条家电信息>>", sql);
		sqlite.execSQL(sql, new Object[]{String.valueOf(serid), String.valueOf(fliterNumber)});
	}

	/**
	 * 删除指定电话的所有的家电记录
	 *
	 * @param number
	 * @return
	 */
	public boolean deleteAppliances(String number) {
		int result = sqlite.delete(TABLE_APPLIANCES, "phone=?", new String[]{number});
		if (result == 0) {
			return false;
		}
		System.out.println("成功删除了" + result + "条家电信息！");
		return true;
	}

	/**
	 * 修改列表记录
	 *
	 * @param appliances
	 */
	public void updateApp(Appliances appliances) {
		String tempstr = "";
		// Maps the numeric status to the text stored in state: 0 becomes open, 2 becomes ing,
		// anything else becomes close. getAppliancesList maps it back, so status 5 is saved as
		// close and read back as 1.
		if (appliances.getStatus() == 0) {
			tempstr = "open";
		} else if (appliances.getStatus() == 2) {
			tempstr = "ing";
		} else {
			tempstr = "close";
		}
		// Name, state and model are bound, while the id is concatenated as an integer; serid and
		// phone stay unchanged.
		String sql = "update appliances_list set name=?,state=?,model=? where _id="
				+ appliances.getId();
		Log.i("修改列表记录>>", sql);
		sqlite.execSQL(sql, new Object[]{String.valueOf(appliances.getAppliancesName()), tempstr,
				String.valueOf(appliances.getModel())});
	}

	/**
	 * 修改遥控开关信息的状态
	 *
	 * @param state
	 * @param id
	 */

	public void updateKtList(String state, String id) {
		String sql = "update appliances_list set  state=? "
				+ "where _id=?";
		Log.i("修改列表记录>>", sql);
		// state is stored as given, without updateApp's mapping; any word other than open, close
		// or ing reads back as status 1.
		sqlite.execSQL(sql, new Object[]{String.valueOf(state), String.valueOf(id)});
	}

	/**
	 * @param status 状态
	 * @param name   设备名称
	 */
	public boolean updateListByName(String status, String name, String phone) {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put("state", status);
		// Matches by name and phone, so every appliance of that host with the same name gets the
		// new state. Returns true when at least one row changed.
		int flag = sqlite.update(TABLE_APPLIANCES, values, "name=? and phone=?",
				new String[]{name, phone});
		if (flag <= 0) {
			Logger.d("更新" + name + "状态为：" + status + " 失败");
		} else {
			Logger.d("成功更新" + name + "状态为：" + status);
			result = true;
		}
		return result;
	}

	/**
	 * 根据ID修改开关状态
	 *
	 * @param satus
	 * @param id
	 * @return
	 */
	public boolean updateListByName(String satus, int id, String number) {
		ContentValues values = new ContentValues();
		values.put("state", satus);
		// Same update keyed by row id, still limited to the given phone, so an id belonging to
		// another host changes nothing.
		int flag = sqlite.update(TABLE_APPLIANCES, values, "_id=? and phone=?",
				new String[]{String.valueOf(id), number});
		return flag > 0;
	}

	/**
	 * 遍历指定电话的所有的家电、电视信息
	 *
	 * @param number
	 * @return
	 */
	public List<Appliances> getAppliancesList(String number) {

		List<Appliances> appliancesList = new ArrayList<Appliances>();
		String sql = "select * from appliances_list where phone=?";
		Cursor cur = sqlite.rawQuery(sql, new String[]{String.valueOf(number)});
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {

				String appliancesName = cur
						.getString(cur.getColumnIndex("name"));
				String statusStr = cur.getString(cur.getColumnIndex("state"));
				String model = cur.getString(cur.getColumnIndex("model"));
				// Unknown or null state text falls back to 1, the same value as close.
				int status = 1;
				if ("open".equalsIgnoreCase(statusStr)) {
					status = 0;
				} else if ("close".equalsIgnoreCase(statusStr)) {
					status = 1;
				} else if ("ing".equalsIgnoreCase(statusStr)) {
					status = 2;
				}
				int id = cur.getInt(cur.getColumnIndex("_id"));

				String serid = cur.getString(cur.getColumnIndex("serid"));

				// The number argument fills the host field instead of the phone column; the two
				// match because of the where clause.
				Appliances appliances = new Appliances(appliancesName, status,
						id, serid, model, number);
				appliancesList.add(appliances);
			}
		}
		cur.close();
		// Closes the shared handle; see close().
		close();
		return appliancesList;
	}
	/**
	 * 根据指定的电话和序列号返回 Appliances
	 *
	 * @param serid
	 * @param number
	 * @return
	 */
	public Appliances getAppliancesBean(String serid, String number) {

		// Keeps the last matching row and returns null when none match. Unlike getAppliancesList,
		// this does not close the shared handle.
		Appliances appliances = null;
		String sql = "select * from appliances_list where serid=?" + " and phone=?";
		Cursor cur = sqlite.rawQuery(sql, new String[]{String.valueOf(serid), String.valueOf(number)});
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String appliancesName = cur
						.getString(cur.getColumnIndex("name"));
				String statusStr = cur.getString(cur.getColumnIndex("state"));
				String model = cur.getString(cur.getColumnIndex("model"));
				int status = 1;
				if ("open".equalsIgnoreCase(statusStr)) {
					status = 0;
				} else if ("close".equalsIgnoreCase(statusStr)) {
					status = 1;
				} else if ("ing".equalsIgnoreCase(statusStr)) {
					status = 2;
				}
				int id = cur.getInt(cur.getColumnIndex("_id"));
				appliances = new Appliances(appliancesName, status, id, serid, model, number);
			}
		}
		cur.close();
		return appliances;
	}

	/**
	 * 返回所有摄像头
	 */
	public List<CameraBean> getCameraList(String ks) {
		List<CameraBean> camerasList = new ArrayList<CameraBean>();
		// ks is raw SQL appended after the table name, as in getSmsLog; for example, "where
		// phone='x'" limits the result to one host.
		String sql = "select * from camera_list  " + ks;
		Cursor cur = sqlite.rawQuery(sql, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String cameraName = cur.getString(cur.getColumnIndex(SMS_LIST_NAME));
				int id = cur.getInt(cur.getColumnIndex("_id"));
				String url = cur.getString(cur.getColumnIndex("url"));
				String index = cur.getString(cur.getColumnIndex("c_index"));
				// isshow is stored as "1" or "0" by saveCameta and updateCameta, and only "1"
				// counts as shown. The row's phone is not read.
				boolean isshow = cur.getString(cur.getColumnIndex(SMS_LIST_SHOW)).equals("1");
				CameraBean camera = new CameraBean(cameraName, id, url, isshow, index);
				Logger.d("id:" + camera.getId() + "状态为:"
						+ camera.isShow());
				camerasList.add(camera);
			}
		}
		cur.close();
		this.close();
		return camerasList;
	}

	/**
	 * 更新摄像头
	 */
	public boolean updateCameta(CameraBean camera) {
		ContentValues values = new ContentValues();
		values.put(SMS_LIST_NAME, camera.getCameraName());
		values.put(SMS_LIST_URL, camera.getUrl());
		String isshowStr = "";
		if (camera.isShow()) {
			isshowStr = "1";
		} else {
			isshowStr = "0";
		}
		values.put(SMS_LIST_SHOW, isshowStr);
		// Only name, url and isshow change; c_index and phone stay. The id is concatenated while
		// phone is bound, so a row belonging to another host is not touched.
		int ret = sqlite.update(TABLE_CAMERA, values, "_id=" + camera.getId()
				+ " and phone=?", new String[]{String.valueOf(camera.getPhone())});
		if (ret <= 0) {
			Logger.d("id:" + camera.getId() + ",名称为:" + camera.getCameraName()
					+ "摄像头更新失败");
			return false;
		}
		Logger.d("id:" + camera.getId() + ",名称为:" + camera.getCameraName()
				+ "摄像头更新成功");

		return true;
	}

	/**
	 * 增加摄像头
	 */
	public boolean saveCameta(CameraBean camera) {
		ContentValues values = new ContentValues();
		values.put(SMS_LIST_NAME, camera.getCameraName());
		values.put(SMS_LIST_URL, camera.getUrl());
		values.put("phone", camera.getPhone());
		values.put("c_index", camera.getIndex());
		// Stores the flag as "1" or "0", the form getCameraList decodes.
		values.put(SMS_LIST_SHOW, camera.isShow() ? "1" : "0");

		if (sqlite.insert(TABLE_CAMERA, null, values) == -1) {
			Logger.d("为:" + camera.getPhone() + "新增摄像头:"
					+ camera.getCameraName() + "失败");
			return false;
		}
		Logger.d("为:" + camera.getPhone() + "新增摄像头:"
				+ camera.getCameraName() + "成功");
		return true;

	}

	/**
	 * 根据id和电话删除摄像头
	 */
	public boolean deleteCamera(int id, String phone) {
		// Returns false when no row had both that id and that phone.
		int ret = sqlite.delete(TABLE_CAMERA, "_id=" + id + " and phone=?", new String[]{String.valueOf(phone)});
		if (ret <= 0) {
			Logger.d("id:为:" + id + "摄像头删除失败");
			return false;
		}
		Logger.d("id为:" + id + "摄像头删除成功");
		return true;
	}

	/**
	 * 删除指定电话的所有摄像头
	 */
	public boolean deleteCameraByPhone(String phone) {
		int ret = sqlite.delete(TABLE_CAMERA, "phone=?", new String[]{phone});
		if (ret <= 0) {
			Logger.d("主机 " + phone + " 的摄像头删除失败");
			return false;
		}
		Logger.d("主机 " + phone + " 的摄像头删除成功");
		return true;
	}

	/**
	 * 获取安防推送主机状态信息
	 *
	 * @param phone
	 * @return
	 */
	public Se_List getSeBean(String phone, String arg) {
		// arg is matched against the type column. The last row the cursor yields wins, and null
		// means no match.
		Se_List se = null;
		String sql = "select * from se_list where phone=?"
				+ " and type=? ";
		Cursor cur = sqlite.rawQuery(sql, new String[]{String.valueOf(phone), String.valueOf(arg)});
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				se = new Se_List();
				se.set_id(cur.getInt(cur.getColumnIndex("_id")));
				se.setModel(cur.getString(cur.getColumnIndex("model")));
				se.setPhone(cur.getString(cur.getColumnIndex("phone")));
				se.setState(cur.getString(cur.getColumnIndex("state")));
				se.setType(cur.getString(cur.getColumnIndex("type")));
			}
		}
		cur.close();
		return se;
	}

	/**
	 * 保存安防和主机状态
	 */
	public boolean saveSeList(Se_List seList) {
		ContentValues values = new ContentValues();
		values.put("phone", seList.getPhone());
		values.put("state", seList.getState());
		values.put("type", seList.getType());
		values.put("model", seList.getModel());
		// Every call inserts a new row and nothing here updates one. Saving the same phone and
		// type twice leaves two rows, and getSeBean returns whichever the cursor yields last.
		return sqlite.insert(TABLE_SECURITY, null, values) != -1;
	}
	/**
	 * 获取所有主机信息
	 *
	 * @return
	 */
	public List<HostProperty> getAllHostNumber() {
		List<HostProperty> hostNumberList = new ArrayList<HostProperty>();
		// Ordering by _id returns hosts in the order they were inserted.
		Cursor cursor = sqlite.query(TABLE_HOST_PROPERTY, null, null, null,
				null, null, _ID + " ASC");						//返回所有主机，按id升序
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex(_ID));
			String hostName = cursor.getString(cursor
					.getColumnIndex(HOST_NAME));
			String hostNumber = cursor.getString(cursor
					.getColumnIndex(HOST_NUMBER));
			HostProperty hostProperty = new HostProperty(id, hostName,
					hostNumber);
			hostNumberList.add(hostProperty);
		}
		cursor.close();
		this.close();
		return hostNumberList;
	}
	/**
	 * 保存一个主机
	 *
	 * @param hostProperty
	 * @return
	 */
	public boolean saveHostProperty(HostProperty hostProperty) {
		ContentValues values = new ContentValues();
		values.put(HOST_NAME, hostProperty.getHostName());
		String number = hostProperty.getHostNumber();
		values.put(HOST_NUMBER, number);
		// Related rows are seeded only when the host row was inserted. Their own insert results
		// are ignored, so the returned flag reflects the host row alone.
		boolean flag = sqlite.insert(TABLE_HOST_PROPERTY, null, values) != -1;
		if (flag) {													//创建一个主机和安防模块，同时为其添加默认摄像头
			// Seeds two se_list rows for this number through saveSeList.
			Se_List se = new Se_List(number, "", "unSync", "se");			//创建一个主机和安防信息
			saveSeList(se);
			se = new Se_List(number, "", "defaule", "state");		//创建一个主机状态
			saveSeList(se);
			// 有线画面
			CameraBean camera = new CameraBean("有线", "wired", true, number, "0");
			saveCameta(camera);										//创建一个有线和默认摄像头
			camera = new CameraBean("摄像头1", "http://", true, number, "1");
			saveCameta(camera);
			camera = new CameraBean("摄像头2", "http://", true, number, "2");
			saveCameta(camera);
			camera = new CameraBean("摄像头3", "http://", true, number, "3");
			saveCameta(camera);
			camera = new CameraBean("摄像头4", "http://", true, number, "4");
			saveCameta(camera);
			camera = new CameraBean("摄像头5", "http://", true, number, "5");
			saveCameta(camera);
			camera = new CameraBean("摄像头6", "http://", true, number, "6");
			saveCameta(camera);
		}
		// Closing must come after the seed inserts, because they use the same handle.
		this.close();
		return flag;
	}
	/**
	 * 根据id删除主机，同时删除该主机号相关的内容
	 *
	 * @param hostId
	 * @param number
	 * @return
	 */
	public boolean deleteHostPropertyById(int hostId, String number) {
		boolean delete = true;
		// The id is concatenated. The cascade runs only when a host row was really deleted, and
		// number is not checked against that row, so the caller must pass the deleted host's own
		// number.
		int result = sqlite.delete(TABLE_HOST_PROPERTY, "_id=" + hostId, null);
		if (result == 0) {
			delete = false;
		} else {
			// 删除该主机号相关的一切内容
			deleteLogByPhone(number);
			deleteSeLogByPhone(number);
			deleteAppliances(number);
			deleteCameraByPhone(number);
		}
		// Closes the shared handle after the cascade deletes.
		this.close();
		return delete;
	}
	/**
	 * 更新一个主机名称
	 *
	 * @param hostProperty
	 * @param oldNumber
	 * @return
	 */
	public boolean updateHostProperty(HostProperty hostProperty, String oldNumber) {
		boolean result = false;
		ContentValues values = new ContentValues();

		values.put(HOST_NAME, hostProperty.getHostName());
		// Only hostName changes; hostNumber, and the rows keyed by it, stay as they are.
		int r = sqlite.update(TABLE_HOST_PROPERTY, values, "_id=" + hostProperty.getId(), null);
		if (r != 0) {
			result = true;
		}
		this.close();
		return result;
	}
	/**
	 * 判断主机名称是否已经存在
	 *
	 * @param hostId
	 * @param hostName
	 * @return
	 */
	public boolean existHostName(int hostId, String hostName) {
		Cursor cursor;
		// A hostId of -1 checks a new host against every row; any other id leaves out that host's
		// own row. For example, renaming host 3 to its current name returns false, because only
		// rows with _id!=3 are searched.
		if (hostId == -1) {
			cursor = sqlite.query(TABLE_HOST_PROPERTY, null, HOST_NAME + "=?",
					new String[]{hostName}, null, null, null);
		} else {
			cursor = sqlite.query(TABLE_HOST_PROPERTY, null, HOST_NAME
							+ "=? AND _id!=" + hostId, new String[]{hostName}, null, null,
					null);
		}
		boolean result = false;
		if (cursor.getCount() != 0) {
			result = true;
		}
		cursor.close();
		this.close();
		return result;
	}
	/**
	 * 判断主机号码是否已经存在
	 *
	 * @param hostId
	 * @param hostNumber
	 * @return
	 */
	public boolean existHostNumber(int hostId, String hostNumber) {
		Cursor cursor;
		// Same -1 convention as existHostName, applied to the number column.
		if (hostId == -1) {
			cursor = sqlite.query(TABLE_HOST_PROPERTY, null, HOST_NUMBER
					+ "=?", new String[]{hostNumber}, null, null, null);
		} else {
			cursor = sqlite.query(TABLE_HOST_PROPERTY, null, HOST_NUMBER
					+ "=? AND _id!=" + hostId, new String[]{hostNumber}, null,
					null, null);
		}
		boolean result = false;
		if (cursor.getCount() != 0) {
			result = true;
		}
		cursor.close();
		this.close();
		return result;
	}
	/**
	 * 根据电话号码查找名字
	 *
	 * @param hostNumber
	 * @return
	 */
	public String findNameByNumber(String hostNumber) {
		Cursor cursor = sqlite.query(TABLE_HOST_PROPERTY,
				new String[]{HOST_NAME}, HOST_NUMBER + "=?",
				new String[]{hostNumber}, null, null, null);
		// Returned when no host has the number; with several matches, the last row read wins.
		String result = "未知";
		while (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex(HOST_NAME));
		}
		cursor.close();
		this.close();
		return result;
	}

}
