package com.zenvidex.library.nuuid.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** 由设备信息算出的 UDID（没有服务器、文件中的 UDID 时使用） */
public class DevicesUtil {
    public static String getUuidForDevices(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UuidTextUtil.md5(androidId + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT);
    }
}
