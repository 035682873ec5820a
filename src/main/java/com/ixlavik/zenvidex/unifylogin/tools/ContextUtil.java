package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * user-agent 所需的设备信息与界面小工具
 */
public class ContextUtil {
    public static String getVersionName(Context context) {
        return com.ixlavik.zenvidex.lib.utils.ContextUtil.getVersionName(context);
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(AppUtil.getVersionCode(context, context.getPackageName()));
    }

    public static String getNetworkType(Context context) {
        return com.ixlavik.zenvidex.lib.utils.ContextUtil.getNetworkType(context);
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
