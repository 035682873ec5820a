package com.zalrivio.lib.utils;

import android.content.Context;

import com.ixlavik.zenvidex.lib.utils.ContextUtil;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return ContextUtil.isNetworkConnected(context);
    }
}
