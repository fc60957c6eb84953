/*
 * Wraps android.util.Log behind the ConfigFaced switches: nothing happens unless LOG_ON is true,
 * and each level's own flag decides whether logcat gets the message. When LOG_WRITE_SD_CARD is
 * set, every message that passes LOG_ON is also appended to file, whatever the level flag says.
 */
package com.zw.sms.toolkit;

import android.util.Log;

/**
 *
 * 日志工具类，对import android.util.Log再次封装
 * 
 * 
 */

public class Logger {

	private final static String TAG = "ManSion";
	public static void e(String msg) {
		if (ConfigFaced.LOG_ON) {
			if (ConfigFaced.LOG_ERROR) {
				Log.e(TAG, msg);
			}
			// The file copy is written even when LOG_ERROR is off; only LOG_ON and
			// LOG_WRITE_SD_CARD control it.
			printToSdCard(msg);
		}

	}
	/**
	 * The custom tag goes only to logcat; the file line holds msg alone.
	 */
	public static void e(String tag,String msg) {
		if (ConfigFaced.LOG_ON) {
			if (ConfigFaced.LOG_ERROR) {
				Log.e(tag, msg);
			}
			printToSdCard(msg);
		}
	}
	
	/**
	 * A null exception logs nothing, not even the text; otherwise the stack trace follows the text
	 * on a new line under the default tag.
	 */
	public static void e(String string, Exception e) {
		if(e != null){
		String exceptionStack = ExceptionUtil.getExceptionStack(e);
		String msg = string+"\n"+exceptionStack;
			e(msg);
		}
		
	}

	
	public static void d(String msg) {
		if (ConfigFaced.LOG_ON) {
			if (ConfigFaced.LOG_DEBUG) {
				Log.d(TAG, msg);
			}
			printToSdCard(msg);
		}

	}

	public static void w(String msg) {
		if (ConfigFaced.LOG_ON) {
			if (ConfigFaced.LOG_WARN) {
				Log.w(TAG, msg);
			}
			printToSdCard(msg);
		}

	}

	public static void i(String msg) {
		if (ConfigFaced.LOG_ON) {
			if (ConfigFaced.LOG_INFO) {
				Log.i(TAG, msg);
			}
			printToSdCard(msg);
		}
	}
	
	public static void d(String string, Exception e) {
		if(e != null){
			String exceptionStack = ExceptionUtil.getExceptionStack(e);
			String msg = string+"\n"+exceptionStack;
			d(msg);
		}
	}
	
	private static void printToSdCard(String string) {
		if(ConfigFaced.LOG_WRITE_SD_CARD){
			EnvironmentShare.print(string);
		}
	}
	
}
