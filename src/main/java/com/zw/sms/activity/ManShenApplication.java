/*
 * Stores the application context in a static field at startup, passes it to
 * ConfigFaced.initSetting, and hands it out through getInstance.
 */
package com.zw.sms.activity;

import android.app.Application;
import android.content.Context;

import com.zw.sms.toolkit.ConfigFaced;

public class ManShenApplication extends Application {
	private static Context instance;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = getApplicationContext();
		ConfigFaced.initSetting(instance);
	}
	/**
	 * Returns null until onCreate has run for the process.
	 */
	public static Context getInstance() {
		return instance;
	}
}
