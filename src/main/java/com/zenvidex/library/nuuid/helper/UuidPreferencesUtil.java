package com.zenvidex.library.nuuid.helper;

import android.content.Context;

/** UDID 的本地缓存 */
public class UuidPreferencesUtil {
    private static final String NAME = "nuuid_preferences";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
