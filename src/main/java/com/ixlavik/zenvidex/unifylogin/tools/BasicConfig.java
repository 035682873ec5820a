package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;

/**
 * SDK 公共配置（腾讯/微信缓存、first_udid 等），与支付库共用 com.zalrivio.lib.utils.BasicConfig 的存储；
 * 未 init 时用登录 SDK 的 Activity 初始化
 */
public class BasicConfig {
    private static boolean inited;

    public static void init(Context context) {
        com.zalrivio.lib.utils.BasicConfig.init(context.getApplicationContext());
        inited = true;
    }

    private static void ensureInit() {
        if (!inited) {
            init(UnifyLoginCache.get().getmActivity());
        }
    }

    public static void putString(String key, String value) {
        ensureInit();
        com.zalrivio.lib.utils.BasicConfig.putString(key, value);
    }

    public static String getString(String key) {
        ensureInit();
        return com.zalrivio.lib.utils.BasicConfig.getString(key);
    }
}
