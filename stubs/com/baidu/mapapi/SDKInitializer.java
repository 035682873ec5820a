/*
 * Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): SDKInitializer. initialize checks the app's key
 * (meta-data com.baidu.lbsapi.API_KEY) and announces the result by broadcast, as the SDK does:
 * "permission check ok", or "permission check error" with error_code.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class SDKInitializer {
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_OK = "permission check ok";
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE = "error_code";
    private static boolean initialized;

    public static void initialize(Context context) {
        final Context app = context.getApplicationContext();
        initialized = true;
        String key = null;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            key = info.metaData == null ? null : info.metaData.getString("com.baidu.lbsapi.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            // no key
        }
        final Intent result = key == null || key.length() == 0
                ? new Intent(SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR).putExtra(SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE, 101)
                : new Intent(SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_OK);
        // the key check answers later, from the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                app.sendBroadcast(result);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
