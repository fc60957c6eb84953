package com.zw.sms.toolkit;

import android.content.Context;
import android.content.SharedPreferences;

import com.zw.sms.activity.ManShenApplication;

/**
 *
 * 偏好设置工具类
 * 
 * 
 */

public class PreferencesUtils {

	public static final String SAVE_PASSWORD = "savePassword";
	private static final String DETAULT_CONFIG_FILE = "manShenPreferencesShare";
	private static final String FIRST = "firstLogin";
	private static final String PatternFormat = "yyyy-MM-dd";

	/**
	 * Every getter and setter except getTargetFile uses this one private file.
	 */
	private static SharedPreferences getDefaultFile() {
		return ManShenApplication.getInstance().getSharedPreferences(DETAULT_CONFIG_FILE, Context.MODE_PRIVATE);
	}

	/**
	 *
	 * 获取具体配置文件实例
	 * 
	 * @param file :
	 *            文件
	 *            
	 * @return sharedPreferences :
	 * 			   偏好设置对象
	 * 
	 */
	public static SharedPreferences getTargetFile(String file) {
		return ManShenApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 *
	 * 判断是否为首次登录
	 * 
	 * @return boolean :
	 * 		  true or false
	 * 		  
	 */
	public static boolean isFirstRun() {

		// Defaults to true, so a fresh install or cleared data counts as the first run until
		// changeLoginStatus stores false.
		return getDefaultFile().getBoolean(FIRST, true);
	}

	/**
	 *
	 * 将标识改为已登录
	 * 
	 * @return boolean :
	 * 		  true or false
	 * 		  
	 */
	public static boolean changeLoginStatus() {
		SharedPreferences.Editor editor = getDefaultFile().edit();
		// commit() writes synchronously and returns whether the write succeeded.
		return editor.putBoolean(FIRST, false).commit();
	}
	/**
	 *
	 * 根据targetKey获取相应的cofing  key对应的值
	 * 
	 * @param targetKey: key
	 *            key
	 * @return SharedPreferences :
	 * 			 对应提供的key,返回的相应值
	 * 
	 */
	public static String getStringByTargetKey(String targetKey) {
		
		// A missing key returns the empty string rather than null.
		return getDefaultFile().getString(targetKey, "");
	}
	public static int getIntByTargetKey(String targetKey){
		// Missing numeric keys read as 0 and missing booleans as false, so an unset value cannot
		// be told from a stored zero or false.
		return getDefaultFile().getInt(targetKey, 0);
	}
	
	public static String getStringByTargetKey(String targetKey , String defaultValue){
		return getDefaultFile().getString(targetKey, defaultValue);
	}
	
	public static long getLongByTargetKey(String targetKey){
		return getDefaultFile().getLong(targetKey, 0);
	}
	/**
	 *
	 * 根据targetKey ,为targetKey 设置相应的值
	 * 
	 * @param targetKey :
	 *            key
	 * @param: value :
	 *            值
	 *            
	 * @return boolean :
	 * 			   是否设置成功
	 * 
	 */
	public static boolean setValueForTargetKey(String targetKey,String value) {
		return getDefaultFile().edit().putString(targetKey, value).commit();
	}
	
	/**
	 *
	 * 根据targetKey获取相应的cofing  key对应的boolean值
	 * 
	 * @param targetKey :
	 *            key
	 *            
	 * @return boolean :
	 * 			    值
	 * 
	 */
	public static boolean getBooleanByTargetKey(String targetKey){
		return getDefaultFile().getBoolean(targetKey, false);
	}
	
	/**
	 *
	 * 根据targetKey 为targetKey设置相应的boolean值
	 * 
	 * @param targetKey :
	 *            key
	 * @param:value :
	 *            值
	 *            
	 * @return boolean :
	 *                 是否设置成功
	 * 
	 */
	public static boolean setValueForTargetKey(String targetKey ,boolean value){
		return getDefaultFile().edit().putBoolean(targetKey, value).commit();
	}
	
	
}
