package com.zalrivio.lib.utils;

import android.util.Base64;

/** Base64 codec of the pay lib. */
public final class CodecUtil {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
