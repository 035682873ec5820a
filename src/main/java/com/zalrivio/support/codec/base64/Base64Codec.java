package com.zalrivio.support.codec.base64;

import android.util.Base64;

/** Base64 text codec of the pay lib. */
public class Base64Codec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
