package com.zalrivio.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.calbedex.utils.UDIDUtil;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;

import java.util.Random;

/** Sizes and device facts for the pay lib's screens and requests (device facts read by PayUtils and the sdk's ContextUtil). */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return PayUtils.dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return PayUtils.dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return PayUtils.dip2px(context, dp);
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAppVersion(Context context) {
        return PayUtils.getVersionName(context);
    }

    public static String getVersionName(Context context) {
        return PayUtils.getVersionName(context);
    }

    public static String getGameVersion(Context context) {
        return PayUtils.getVersionName(context);
    }

    public static String getGameName(Context context) {
        return ContextUtil.getLabel(context);
    }

    public static String getImei(Context context) {
        return ContextUtil.getIMEI(context);
    }

    public static String getImsi(Context context) {
        return PayUtils.getIMSI(context);
    }

    public static String getUdid(Context context) {
        return UDIDUtil.getUdid(context);
    }

    /** "wifi", "2g", "3g", "4g", "mobile", or "" without a connection. */
    public static String getNetType(Context context) {
        return ContextUtil.getNetworkType(context);
    }

    /** 0 no connection, 1 2g, 2 3g, 3 4g or other mobile, 4 wifi. */
    public static int getNetworkType(Context context) {
        String type = getNetType(context);
        return "2g".equals(type) ? 1 : "3g".equals(type) ? 2 : "wifi".equals(type) ? 4 : type.length() > 0 ? 3 : 0;
    }

    /** The sim's carrier: 0 unknown, 1 China Mobile, 2 China Unicom, 3 China Telecom. */
    public static String getSimType(Context context) {
        return String.valueOf(ContextUtil.getSimCardType(context));
    }

    /** The sim's operator code (MCC+MNC), "" without a sim. */
    public static String getSimOperator(Context context) {
        try {
            String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getApkSignature(Activity activity) {
        return ContextUtil.md5Sign(activity);
    }

    public static String getIpAddress() {
        return com.calbedex.utils.ContextUtil.getLocalIpAddress();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return ContextUtil.isApplicationInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return ContextUtil.isApplicationInstalled(context, packageName);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ContextUtil.isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return ContextUtil.isNetworkConnected(context);
    }

    /** Whether the data connection is switched on. */
    public static boolean isSwitchOn(Context context) {
        return ContextUtil.isNetworkConnected(context);
    }

    /** A number of that many digits (the first not 0). */
    public static String createOfLength(int length) {
        return length <= 0 ? "" : (1 + new Random().nextInt(9)) + createPadding(length - 1);
    }

    /** That many random digits, to pad a number out. */
    public static String createPadding(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
