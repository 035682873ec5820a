package com.ixlavik.zenvidex.lib.codec.a;

import android.util.Base64;

/**
 * Base64 (obfuscated name): {@code a(byte[])} encodes, {@code new a().a(String)} decodes.
 */
public class a {
    public static byte[] a(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public byte[] a(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
