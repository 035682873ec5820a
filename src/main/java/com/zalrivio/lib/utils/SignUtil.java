package com.zalrivio.lib.utils;

import com.ixlavik.zenvidex.lib.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/** MD5 signing of the pay lib's requests and answers, and small text helpers. */
public final class SignUtil {
    private SignUtil() {
    }

    /** Lower-case hex MD5 of the bytes. */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex MD5 of the text. */
    public static String md5(String text) {
        return PayUtils.md5(text);
    }

    public static String md5Bytes(byte[] data) {
        return md5(data);
    }

    public static String md5OfBytes(byte[] data) {
        return md5(data);
    }

    public static String digest(String text) {
        return md5(text);
    }

    /** The top level of a JSON object; nested objects and arrays as their text. */
    public static Map<String, Object> jsonToMap(String json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = object.opt(key);
            map.put(key, value == JSONObject.NULL ? null
                    : value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value);
        }
        return map;
    }

    public static String readFile(File file) {
        return Utils.readSimplelyFile(file);
    }

    public static String readFile(InputStream in, String charset) throws Exception {
        return new String(Utils.toByteArray(in), charset);
    }

    /** A unique number-like id (digits of a random UUID's hash and the time). */
    public static String uniqueId() {
        return System.currentTimeMillis() + String.valueOf(Math.abs(UUID.randomUUID().hashCode() % 10000));
    }
}
