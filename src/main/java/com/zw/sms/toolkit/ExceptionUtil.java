/*
 * Turns an exception's stack trace into a string by printing it into an in-memory writer; a null
 * exception gives a fixed message instead.
 */
package com.zw.sms.toolkit;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 *
 * 异常处理
 * 
 * 
 */
public class ExceptionUtil {

	/**
	 *
	 * 获取异常的堆栈信息字符串
	 * 
	 */

	public static String getExceptionStack(Exception exception) {

		if (exception == null) {
			return "异常为空！";
		}

		StringWriter sw = new StringWriter();

		PrintWriter pw = new PrintWriter(sw);

		try {

			exception.printStackTrace(pw);

			return sw.toString();

		} finally {

			try {

				sw.close();

				pw.close();

			} catch (IOException e) { 

			}

		}

	}

	
}
