package com.ixlavik.zenvidex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The sdk's own id of this installation: made once, then kept. */
public class UDIDUtil {
    private static final String PREFS = "zenvidex_udid";

    public static synchronized String getUdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = prefs.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("udid", udid).commit();
        }
        return udid;
    }
}
