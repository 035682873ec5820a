package com.calbedex.utils;

import android.content.Context;
import android.os.Build;

import com.zalrivio.lib.utils.PayUtils;

/**
 * 设备、网络、应用信息
 */
public final class ContextUtil {

    /** 取不到 imei/imsi 时的取值 */
    private static final String UNKNOWN_ID = "000000000000000";

    private ContextUtil() {
    }

    public static String getAppVersion(Context context) {
        return PayUtils.getVersionName(context);
    }

    public static String getIMEI(Context context) {
        return known(PayUtils.getIMEI(context));
    }

    public static String getIMSI(Context context) {
        return known(PayUtils.getIMSI(context));
    }

    private static String known(String id) {
        return PayUtils.UNKNOWN.equals(id) ? UNKNOWN_ID : id;
    }

    /** 运营商：移动、联通、电信，其他为 unknown */
    public static String getSimCardTypeDesc(Context context) {
        String imsi = getIMSI(context);
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))
            return "ChinaMobile";
        if (imsi.startsWith("46001") || imsi.startsWith("46006"))
            return "ChinaUnicom";
        if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"))
            return "ChinaTelecom";
        return "unknown";
    }

    /** "wifi", "2g", "3g", "4g", "mobile", or "none" without a connection. */
    public static String getNetworkType(Context context) {
        String type = com.ixlavik.zenvidex.lib.utils.ContextUtil.getNetworkType(context);
        return type.length() == 0 ? "none" : type;
    }

    public static String getResolutionAsString(Context context) {
        return com.ixlavik.zenvidex.lib.utils.ContextUtil.getResolutionAsString(context).replace('x', '*');
    }

    public static String getLocalIpAddress() {
        String ip = PayUtils.getLocalIpAddress();
        return ip == null ? "" : ip;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** cpu最大频率(kHz)，读不到为0 */
    public static long getCpuFre() {
        try {
            return Long.parseLong(com.ixlavik.zenvidex.lib.utils.ContextUtil.getCpuFre());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isApplicationInstalled(Context context, String packageName) {
        return com.ixlavik.zenvidex.lib.utils.ContextUtil.isApplicationInstalled(context, packageName);
    }

    public static boolean isServerReachable(Context context) {
        return com.ixlavik.zenvidex.lib.utils.ContextUtil.isServerReachable(context);
    }

    /** 包签名的md5，取不到为"" */
    public static String md5Sign(Context context, String pkg) {
        return com.ixlavik.zenvidex.lib.utils.ContextUtil.md5Sign(context, pkg);
    }
}
