/*
 * Holds the global logging switches as static fields. All of them start as false and are filled
 * from string resources when initSetting runs at startup, so until that call nothing is logged.
 * Logger reads these fields on every call, so a change made at runtime applies to the next log
 * call.
 */
package com.zw.sms.toolkit;

import android.content.Context;

import com.zw.sms.activity.R;

/**
 *
 * 系统配置文件与接口类
 * 
 * 
 */

public class ConfigFaced {
	/**
	 *
	 * 总的日志开关
	 * 
	 * 
	 */
	public static boolean LOG_ON = false;
	/**
	 *
	 * 错误日志是否输出开关
	 * 
	 * 
	 */
	public static boolean LOG_ERROR = false;
	/**
	 *
	 * debug日志是否输出开关
	 * 
	 * 
	 */
	public static boolean LOG_DEBUG = false;
	/**
	 *
	 * w级别日志是否输出开关
	 * 
	 * 
	 */
	public static boolean LOG_WARN = false;
	/**
	 *
	 * i级别日志是否输出开关
	 * 
	 * 
	 */
	public static boolean LOG_INFO = false;
	
	/**
	 * Lets Logger also append each message to a dated file on external storage through
	 * EnvironmentShare.print; it has effect only while LOG_ON is true.
	 */
	public static boolean LOG_WRITE_SD_CARD = false;

	/**
	 *
	 * 系统启动时，初始化配置各项开关(LOG_ON,LOG_ERROR,LOG_DEBUG,LOG_INFO,LOG_WARN)
	 * 
	 * @param context :
	 *            上下文Context
	 * 
	 */
	public static void initSetting(final Context context) {

		// All six switches are overwritten on every call, so calling it again reloads each one
		// from its resource string.
		LOG_ON = getBooleanValue(context.getString(R.string.logFlag));
		LOG_INFO = getBooleanValue(context.getString(R.string.logInfoFlag));
		LOG_WARN = getBooleanValue(context.getString(R.string.logWarningFlag));
		LOG_DEBUG = getBooleanValue(context.getString(R.string.logDebugFlag));
		LOG_ERROR = getBooleanValue(context.getString(R.string.logErrorFlag));
		LOG_WRITE_SD_CARD = getBooleanValue(context.getString(R.string.logWriteSdCardFlag));
	}

	/**
	 *
	 * 根据参数，判断刚刚读出的配置值，true为 true，其他值为 false
	 * 
	 * @param   targetStr :
	 *            需要判断的字符
	 *            
	 * @return   boolean :
	 * 			  布尔值,目标值
	 * 
	 */
	private static boolean getBooleanValue(final String targetStr) {
		// The match is exact and case-sensitive: "true" gives true, while "True", "1" or "yes"
		// give false.
		return StringUtil.isNotEmpty(targetStr) && (targetStr.equals("true"));

	}

}
