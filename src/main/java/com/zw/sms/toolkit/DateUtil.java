/*
 * Formats the current moment in the default time zone; a new SimpleDateFormat on each call avoids
 * sharing one across threads.
 */
package com.zw.sms.toolkit;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 日期工具类
 * 
 */
public class DateUtil {

	/**
	 * 当前时间，格式为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateTimeStr() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
