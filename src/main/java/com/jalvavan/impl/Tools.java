/*
 * Handles reply messages that arrive as colon-separated text. Each public method splits the
 * content on ':', reads fields at fixed positions, updates the matching rows through DBoperate and
 * returns a Chinese status text for display. sysnSecurity, securityStatus, statusStatus,
 * jingqingRes, sysnCond and saveSmsMessage also write a Sms_Log entry with the caller's date,
 * type, file, smstype and phone. getAppliances, getCameras and switchOperate only change stored
 * rows. Each method opens its own DBoperate and closes it before returning. Apart from the length
 * checks in securityStatus, getAppliances and getCameras, a message with too few fields throws
 * ArrayIndexOutOfBoundsException.
 */
package com.jalvavan.impl;

import android.content.Context;
import android.database.DatabaseUtils;

import com.jalvavan.bean.Appliances;
import com.jalvavan.bean.Sms_List;
import com.jalvavan.bean.Sms_Log;
import com.zw.sms.db.DBoperate;

public class Tools {

	/**
	 * 处理安防
	 */

	public static String sysnSecurity(Context context, String content,
			String date, String type, String file, String smstype,String fliterNumber) {
		String str = "";
		DBoperate db = new DBoperate(context);
		// Needs at least three fields, and the mode is the second dash-separated part of field 1.
		// For example, "x: 1-2 :success" gives templist "1-2", mode "2" and a success flag.
		String[] tempcontent = content.split(":");
		String templist = tempcontent[1].trim();
		if (tempcontent[2].trim().equals("success")) {
			String[] list = templist.split("-");
			db.update("update se_list set model=" + DatabaseUtils.sqlEscapeString(list[1])
					+ "  where phone=" + DatabaseUtils.sqlEscapeString(fliterNumber) + " and type='se'");
			// Resets the state of the 'se' row only, as securityStatus does.
			db.update("update se_list set state='default' where phone=" + DatabaseUtils.sqlEscapeString(fliterNumber) + " and type='se'");
		
			// The model column is already updated before this parse. A non-numeric mode throws
			// NumberFormatException, and a value outside 0 to 4 leaves str empty, so an empty text
			// is logged and returned.
			switch (Integer.parseInt(new StringBuilder(String
					.valueOf(list[1])).toString())) {
			case 0:
				str = "安防模式同步成功:\n安防：离家模式";
				break;
			case 1:
				str = "安防模式同步成功:\n安防：居家模式";
				break;
			case 2:
				str = "安防模式同步成功:\n安防：自由模式";
				break;
			case 3:
				str = "安防模式同步成功:\n安防：全关模式";
				break;
			case 4:
				str = "远程开锁执行成功";
				break;
			}
		} else {
			str = "安防模式同步失败";
		}

		// The log entry is written for both success and failure.
		Sms_Log s = new Sms_Log();
		s.setContent(str);
		s.setDatetime(date);
		s.setType(type);
		s.setFile(file);
		s.setSmstype(smstype);
		s.setPhone(fliterNumber);
		db.insertLog(s);
		db.close();
		return str;
	}

	public static String securityStatus(Context context, String content,
			String date, String type, String file, String smstype, String fliterNumber) {
		DBoperate db = new DBoperate(context);
		String str = "";
		String s_temp = "";
		// Field 2 is the mode code, and a fourth field, when present, is the result flag. For
		// example, "x:y:4:success" gives oper "4" and status "success". oper is not trimmed, so a
		// padded code such as " 4" matches no case and leaves s_temp empty.
		String[] tempcontent = content.split(":");
		String oper = new StringBuilder(String.valueOf(tempcontent[2]))
				.toString();
		String status = "";
		if (tempcontent.length == 4) {
			status = new StringBuilder(String.valueOf(tempcontent[3]))
					.toString();
		}

		// The raw code is stored before it is interpreted, so an unknown code is saved as well.
		db.update("update se_list set model=" + DatabaseUtils.sqlEscapeString(oper) + " where phone="
				+ DatabaseUtils.sqlEscapeString(fliterNumber) + " and type='se'");
		db.update("update se_list set state='default' where phone="
				+ DatabaseUtils.sqlEscapeString(fliterNumber) + " and type='se'");

		// Code 4 is remote unlock; any status other than "success", including a missing one,
		// produces the failure text.
		if ("4".equals(oper)) {
			if ("success".equals(status)) {
				str = "远程开锁执行成功";
			} else {
				str = "远程开锁执行失败";
			}
		} else {
			if ("0".equals(oper)) {
				s_temp = "离家模式";
			}
			if ("1".equals(oper)) {
				s_temp = "居家模式";
			}
			if ("2".equals(oper)) {
				s_temp = "自由模式";
			}
			if ("3".equals(oper)) {
				s_temp = "全关模式";
			}
			// With only three fields, status stays empty and the text just names the mode, without
			// a success or failure suffix.
			if (!"".equals(status)) {
				if (status.equals("success")) {
					str = new StringBuilder(String.valueOf(s_temp)).append(
							"命令执行成功:").toString();
				} else {
					str = new StringBuilder(String.valueOf(s_temp)).append(
							"命令执行失败").toString();
				}
			} else {
				str = "安防模式：" + s_temp;
			}
		}
		Sms_Log s = new Sms_Log();
		s.setContent(str);
		s.setDatetime(date);
		s.setType(type);
		s.setFile(file);
		s.setSmstype(smstype);
		s.setPhone(fliterNumber);
		db.insertLog(s);
		db.close();
		return str;
	}

	public static String statusStatus(Context context, String content,
			String date, String type, String file, String smstype, String fliterNumber) {
		DBoperate db = new DBoperate(context);
		String[] tempcontent = content.split(":");
		String str = "";
		// Needs at least four fields and shows only field 3, untrimmed. For example, "a:b:c:ok"
		// ends the text with "ok". This resets the 'state' row, not the 'se' row.
		str = "状态查询结果: \n" + tempcontent[3];
		db.update("update se_list set state='default' where phone=" + DatabaseUtils.sqlEscapeString(fliterNumber) + " and type='state'");
		Sms_Log s = new Sms_Log();
		s.setContent(str);
		s.setDatetime(date);
		s.setType(type);
		s.setFile(file);
		s.setSmstype(smstype);
		s.setPhone(fliterNumber);
		db.insertLog(s);
		db.close();
		return str;
	}

	public static boolean jingqingRes(Context context, String content,
			String date, String type, String file, String smstype, String fliterNumber) {
		// Logs the content unchanged, without parsing it, and always returns false.
		boolean f = false;
		DBoperate db = new DBoperate(context);
		Sms_Log s = new Sms_Log();
		s.setContent(content);
		s.setDatetime(date);
		s.setType(type);
		s.setFile(file);
		s.setSmstype(smstype);
		s.setPhone(fliterNumber);
		db.insertLog(s);
		db.close();
		return f;
	}
	
	
	
	/**
	 * 处理场景同步
	 */
	public static String sysnCond(Context context, String content,String date, String type, 
			String file, String smstype, String fliterNumber){
		String str ;
		String status ;
		// Needs at least seven fields. Field 1, compared untrimmed, selects close or start; field
		// 2 is the start mode (1 cooling, 2 heating, otherwise no mode word); field 5 is the
		// appliance name; field 6 is the result.
		String[] tempcon = content.split(":");
		
		if(tempcon[1].equals("close")){
			str = new StringBuilder(String.valueOf(tempcon[5].trim()))
					.append("关闭命令执行")
					.append(tempcon[6].trim().equals("success")?
							"成功":"失败")
							.toString();
			// The stored status follows the outcome: a failed close leaves the appliance marked
			// open, and a failed start leaves it closed.
			if(tempcon[6].trim().equals("success")){
				status = "close";
			}else{
				status = "open";
			}
		}else{
			str = new StringBuilder(String.valueOf(tempcon[5].trim()))
					.append("启动")
					.append(tempcon[2].trim().equals("1")?
							"制冷":
								tempcon[2].trim().equals("2")?"制热":"")
								.append("命令执行")
								.append(tempcon[6].trim().equals("success")?
										"成功":"失败")
										.toString();
			if(tempcon[6].trim().equals("success")){
				status = "open";
			}else{
				status = "close";
			}
		}
		DBoperate db = new DBoperate(context);
		// Rows are looked up by the untrimmed name in field 5, while the text uses the trimmed
		// name.
		db.updateListByName(status,tempcon[5], fliterNumber);
		Sms_Log s = new Sms_Log();
		s.setContent(str);
		s.setDatetime(date);
		s.setType(type);
		s.setFile(file);
		s.setSmstype(smstype);
		s.setPhone(fliterNumber);
		db.insertLog(s);
		db.close();
		
		return str;
	}
	
	

	public static String getAppliances(Context context, String content,String fliterNumber) {
		String str = "";
		// Field 1 holds '#'-separated records, each split on '-' into address, name, state, model
		// and op, so each record needs five parts. For example, "x:12-Lamp-open-1-a" adds or
		// updates address 12. Any op other than "a" deletes by address.
		String[] strs = content.split(":");
		if (strs.length >= 2) {
			String appliances = strs[1];
			String[] appliancesArray = appliances.split("#");
			DBoperate db = new DBoperate(context);
			for (int i = 0; i < appliancesArray.length; i++) {
				String[] applianceArray = appliancesArray[i].split("-");
				String oper = applianceArray[4].trim();
				if ("a".equals(oper)) {// 添加
					Appliances al = db.getAppliancesBean(applianceArray[0].trim(),fliterNumber);
					if (al != null) {// 家电已经添加过了，做更新操作
						al.setAppliancesName(applianceArray[1].trim());

						// On the update path, "open" maps to status 0 and any other state to 1,
						// and the model is stored unchanged. The insert path passes the state text
						// as given.
						if (applianceArray[2].trim().equals("open")) {// 判断开关情况
							al.setStatus(0);
						} else {
							al.setStatus(1);
						}
						al.setModel(applianceArray[3].trim());
						db.updateApp(al);
						str += applianceArray[1].trim() + "更新成功\n";

					} else {// 做添加操作

						// 同步 为制冷1 制热2 0-认为制冷 （1 为制冷2为制热）
						String modeltemp = applianceArray[3].trim();
						// On insert, model "2" is stored as "0"; every other model value passes
						// through.
						if ("2".equals(modeltemp)) {
							modeltemp = "0";
						}

						Sms_List smsList = new Sms_List(
								applianceArray[1].trim(),// 家电名称
								"0",// 分类 默认为0
								applianceArray[2].trim(),// 开关状态
								modeltemp,// 模式
								applianceArray[0].trim(),// 家电地址
								fliterNumber);// 号码

						// The "added" text is appended before insertList runs, whatever insertList
						// returns.
						str += applianceArray[1].trim() + "添加成功\n";
						if (db.insertList(smsList)) {
							System.out.println("成功插入一条家电信息！");
						}
					}
				} else {// 删除操作
					// Deletion matches the address together with the number; the name is used only
					// in the returned text.
					db.deleteApp(applianceArray[0].trim(),fliterNumber);
					str += applianceArray[1].trim() + "删除成功\n";
				}

			}
			db.close();
		}
		return str;

	}

	public static void getCameras(Context context, String content,String fliterNumber) {
		String[] strs = content.split(":");
		if (strs.length >= 2) {
			String cameras = strs[1];
			String[] camerasArray = cameras.split("#");
			DBoperate db = new DBoperate(context);
			// When the content has a field 1, all appliance rows for the number are removed
			// through deleteAppliances; the camera records split from it are not stored.
			db.deleteAppliances(fliterNumber);
			for (int i = 0; i < camerasArray.length; i++) {
			}
			db.close();
		}
	}

	public static void saveSmsMessage(Context context, String content,
			String date, String type, String file, String smstype, String fliterNumber) {
		DBoperate db = new DBoperate(context);
		Sms_Log smsLog = new Sms_Log();
		smsLog.setContent(content);
		smsLog.setDatetime(date);
		smsLog.setType(type);
		smsLog.setFile(file);
		smsLog.setSmstype(smstype);
		// Only this method normalizes the phone before storing it; the other handlers log
		// fliterNumber exactly as received.
		smsLog.setPhone(fliterNumber(fliterNumber));
		db.insertLog(smsLog);
		db.close();

	}

	private static String fliterNumber(String address) {
		String replaceStr = "+86";
		if (address.startsWith(replaceStr)) {
			// Once the prefix check passes, replace removes every "+86", not only the leading one.
			// For example, "+86123+86" becomes "123".
			address = address.replace(replaceStr, "");
		}
		return address;
	}

	
	/**
	 * 处理开关量
	 */
	public static String switchOperate(Context context, String content,String fliterNumber) {
		String str="";
		String[] strs = content.split(":");

			// The name in field 1 is not trimmed. Fields 2 and 3 are trimmed, here and below.
			str += strs[1]
					+ (strs[2].trim().equals("open") ? "打开" : "关闭") + "命令执行"
					+ (strs[3].trim().equals("success") ? "成功" : "失败");

			String status;
			// Status is "open" when an open succeeded or a close failed. Every other combination,
			// unknown verbs included, stores "close". For example, "x:Lamp:close:fail" keeps Lamp
			// marked open.
			if (("open".equals(strs[2].trim()) && "success".equals(strs[3].trim()))
					|| ("close".equals(strs[2].trim()) && "fail".equals(strs[3].trim()))) {
				status = "open";
			} else {
				status = "close";
			}

			DBoperate db = new DBoperate(context);
			db.updateListByName(status, strs[1],fliterNumber);
			db.close();
		
		return str;
	}

	

}
