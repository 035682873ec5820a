package com.jaltalin.eShowApp;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.jaltalin.base.OpenUDID_manager;

public class LocationApplication extends Application {
	public static LocationApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// main creates a GeoCoder and waits for the key check broadcast
		SDKInitializer.initialize(this);
		// registration id for SCBroadcastReceiver -> SCJPush.setRegId
		JPushInterface.init(this);
		// the id SdkManager.getOpenUDID stored last time
		OpenUDID_manager.sync(this);
	}
}
