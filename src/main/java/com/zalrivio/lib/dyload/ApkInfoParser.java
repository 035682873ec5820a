package com.zalrivio.lib.dyload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Reads a plugin apk's package info (activities, services, meta-data). */
public final class ApkInfoParser {
    private ApkInfoParser() {
    }

    public static PackageInfo parse(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
    }
}
