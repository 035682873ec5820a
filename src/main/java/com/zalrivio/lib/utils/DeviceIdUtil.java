package com.zalrivio.lib.utils;

import android.content.Context;

import com.calbedex.utils.UDIDUtil;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;

/** Device ids sent with pay requests. */
public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    public static String getUdid(Context context) {
        return UDIDUtil.getUdid(context);
    }

    public static String getDeviceId(Context context) {
        return ContextUtil.getDeviceId(context);
    }
}
