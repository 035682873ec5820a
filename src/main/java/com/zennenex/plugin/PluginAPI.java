/*
 * A static facade for plugin setup. Init is broadcast, bind and unbind calls are queued on the
 * shared TaskExecutor and return at once, app-id lookups check the local database first, and local
 * plugins are registered through PluginStore.
 */
package com.zennenex.plugin;

import android.content.Context;
import android.content.Intent;

import com.zennenex.plugin.data.AppDataStore;
import com.zennenex.plugin.model.AppInfo;
import com.zennenex.plugin.resolver.AppIdResolver;
import com.zennenex.plugin.util.DebugFlag;
import com.zennenex.plugin.util.PluginStore;
import com.zennenex.plugin.util.TaskExecutor;

import java.io.IOException;

public class PluginAPI {
		
	public static final int VERSION = 6;
	public static final String PRIMARY_SCHEME = "wzapp";
		
	public static int getPluginVerSion() {
		return VERSION;
	}
	
	public static void initialize(Context context) {
		try {
			// A failed broadcast is swallowed and its stack trace is printed only in debug mode.
			context.sendBroadcast(new Intent("com.zennenex.INIT"));
		} catch (Exception e) {
			if (DebugFlag.isDebug()) e.printStackTrace();
		}
	}
	
	public static void bindUidAndUdid(Context c, String uid) {
		TaskExecutor.getInstance().execute(new BindUidTask(c, uid));
	}
	
	public static void unBindUidAndUdid(Context c, String uid) {
		TaskExecutor.getInstance().execute(new UnbindUidTask(c, uid));
	}
	
	public static void bindPlayerIdAndUdid(Context c, String pid) {
		TaskExecutor.getInstance().execute(new BindPlayerTask(c, pid));
	}
	
	/**
	 * A cached AppInfo with appId "42" returns 42, and a non-numeric appId makes parseInt throw
	 * NumberFormatException. When there is no row, AppIdResolver decides the result.
	 */
	public static int getAppIdByPkg(Context c, String pkg) {
		AppInfo info = AppDataStore.getInstance(c).getAppInfoDao().findByPackage(pkg);
		if (info == null) {
			AppIdResolver aidr = new AppIdResolver(c);
			return aidr.resolveAppId(pkg);
		} else {
			return Integer.parseInt(info.getAppId());
		}
	}
	
	public static void addLocalPlugin(Context context, String absolutePath, String uniqueId, int ver, int type, String deps, int checkSum) throws IOException {
		PluginStore.addLocalPlugin(context, absolutePath, uniqueId, ver, type, deps, checkSum);
	}
	
}
