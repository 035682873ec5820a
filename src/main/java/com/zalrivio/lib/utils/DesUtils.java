package com.zalrivio.lib.utils;

import com.ixlavik.zenvidex.lib.utils.Des;

/** DES decoding of the pay config's chunks, the sdk's Des (CBC, Base64 text, text key). */
public final class DesUtils {
    private DesUtils() {
    }

    public static String decrypt(String key, String data) throws Exception {
        return Des.decode(key, data);
    }
}
