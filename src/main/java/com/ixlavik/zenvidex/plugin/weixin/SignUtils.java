package com.ixlavik.zenvidex.plugin.weixin;

import android.os.Bundle;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Signs request parameters: MD5 (hex) of the parameters sorted by name, as "name=value" joined by "&". */
public class SignUtils {
    public static String signed(Map<String, ?> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static String signed(Bundle extras) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        for (String key : extras.keySet()) {
            params.put(key, extras.get(key));
        }
        return signed(params);
    }
}
