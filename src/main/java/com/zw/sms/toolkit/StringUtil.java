/*
 * Emptiness checks in which only null and "" count as empty; text made only of spaces is not
 * empty.
 */
package com.zw.sms.toolkit;

/**
 *
 * 字符串工具类
 * 
 */
public class StringUtil {

	/**
	 * null或""为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
