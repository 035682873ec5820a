package com.ixlavik.zenvidex.lib.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES with a text key (its first 8 bytes), cipher text as upper-case hex; null when it fails.
 */
public class CryptUtils {
    private final String key;

    public CryptUtils(String key) {
        this.key = key;
    }

    public String encrypt(String src) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String decrypt(String src) {
        try {
            byte[] data = new byte[src.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(src.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
                new IvParameterSpec(new byte[8]));
        return cipher;
    }
}
