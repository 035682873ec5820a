package com.zalrivio.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;

/** The dynamic pay plugins' helper: the server's plugin config as last saved, and the plugin apks' signatures. */
public class DynamicUtils {
    private static DynamicUtils sInstance;

    private final Context mContext;
    private String mServerPluginConfig;

    private DynamicUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        refresh();
    }

    public static synchronized DynamicUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DynamicUtils(context);
        }
        return sInstance;
    }

    /** Reads the saved server plugin config again. */
    public void refresh() {
        SharedPreferences sp = mContext.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        mServerPluginConfig = sp.getString("server_plugin_config", "");
    }

    public String getServerPluginConfig() {
        return mServerPluginConfig;
    }

    /** Whether the apk is signed like the game itself. */
    public boolean isSameSign(String apkPath) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo apk = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = apk == null ? null : apk.signatures;
            return a != null && Arrays.equals(a, self.signatures);
        } catch (Exception e) {
            return false;
        }
    }
}
