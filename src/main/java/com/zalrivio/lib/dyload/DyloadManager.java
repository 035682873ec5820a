package com.zalrivio.lib.dyload;

import android.content.Context;
import android.content.pm.PackageInfo;

import dalvik.system.DexClassLoader;

import java.util.HashMap;

/**
 * Loads plugin apks (files/plugin/*.apk): a class loader per apk; the main class is the apk's
 * meta-data "main_class". Classes are then found by name and the apk's version.
 */
public class DyloadManager {
    private static DyloadManager sInstance;
    private static final HashMap<String, DyloadInfo> sLoaded = new HashMap<String, DyloadInfo>();

    private final Context mContext;

    private DyloadManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DyloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DyloadManager(context);
        }
        return sInstance;
    }

    public synchronized DyloadInfo load(String apkPath) {
        PackageInfo info = ApkInfoParser.parse(mContext, apkPath);
        DyloadInfo loaded = new DyloadInfo();
        loaded.classLoader = new DexClassLoader(apkPath, mContext.getCodeCacheDir().getAbsolutePath(), null,
                DyloadManager.class.getClassLoader());
        if (info != null && info.applicationInfo != null && info.applicationInfo.metaData != null) {
            loaded.mainClassName = info.applicationInfo.metaData.getString("main_class");
        }
        if (info != null) {
            synchronized (DyloadManager.class) {
                sLoaded.put(info.versionName, loaded);
            }
        }
        return loaded;
    }

    /** The class from the apk of that version; null when it isn't loaded or has no such class. */
    public static synchronized Class loadPluginClass(String className, String versionName) {
        DyloadInfo loaded = sLoaded.get(versionName);
        if (loaded == null || className == null) {
            return null;
        }
        try {
            return loaded.classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
