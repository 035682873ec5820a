/*
 * Sends a read-message broadcast carrying the message id and looks up app ids from the local
 * store.
 */
package com.zennenex.plugin;

import android.content.Context;
import android.content.Intent;

import com.zennenex.plugin.data.AppDataStore;
import com.zennenex.plugin.model.AppInfo;

public class PushAPI {

	public static final String ACTION_READ_MESSAGE = "com.ids.push.readmessage";
	public static final String ACTION = "com.talvetro.push.action";
	
	public static void readMessage(Context context, long id) {
		Intent intent = new Intent(ACTION_READ_MESSAGE);
		intent.putExtra("id", id);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Unlike the PluginAPI version, a missing row returns 0 with no resolver fallback.
	 */
	public static int getAppIdByPkg(Context c, String pkg) {
		AppInfo info = AppDataStore.getInstance(c).getAppInfoDao().findByPackage(pkg);
		if (info == null) {
			return 0;
		} else {
			return Integer.parseInt(info.getAppId());
		}
	}
}
