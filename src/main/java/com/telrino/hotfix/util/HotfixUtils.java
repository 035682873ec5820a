package com.telrino.hotfix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brinetec.android.plugin.util.ImageUtils;
import com.ixlavik.zenvidex.lib.internal.RequestConfig;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;

import java.util.Arrays;
import java.util.LinkedHashSet;

public final class HotfixUtils {
    public static boolean isNetworkConnected(Context context) {
        return ContextUtil.isNetworkConnected(context);
    }

    public static String getVersionName(Context context) {
        return ContextUtil.getVersionName(context);
    }

    /** "1,2,1" -> "1,2". */
    public static String deduplicateCommaList(String list) {
        return TextUtils.join(",", new LinkedHashSet<String>(Arrays.asList(list.split(","))));
    }

    public static String fileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String fileNameWithoutExtension(String path) {
        String name = fileNameFromPath(path);
        return name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
    }

    /** Whether the cached address file (address_string) has not expired (address_exp). */
    public static boolean isAddressValid(Context context) {
        return System.currentTimeMillis() < PreferenceManager.getDefaultSharedPreferences(context).getLong("address_exp", 0);
    }

    /** The cached address file decrypted, as the SDK decrypts it. */
    public static String parseAddressPayload(String payload) {
        return RequestConfig.decryttAddress(payload);
    }

    public static Bitmap decodeSampledBitmap(String path, int size) {
        return ImageUtils.decodeSampledBitmap(path, size, size);
    }

    public static Bitmap decodeBitmapSafe(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
