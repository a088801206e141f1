/*
 * Opens DeviceManager's database when the process starts, before any activity is created.
 */
package com.evsabex.ismartandroid2;

import android.app.Application;

import com.evsabex.ismartandroid2.manager.DeviceManager;

public class SmartApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		DeviceManager.getInstance().init(this);
	}
}
