package com.ixlavik.zenvidex.lib.request;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0 HMAC-SHA1 signing: the base string is METHOD&amp;url&amp;params (url without its query, params sorted
 * by name then value, all percent-encoded), the key is consumerSecret&amp;tokenSecret.
 */
public class OAuthUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateNonce() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    public static String generateTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** RFC 3986 percent-encoding as OAuth wants it. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            return value;
        }
    }

    public static String sign(String method, String url, HashMap<String, String> params, String consumerSecret,
                              String tokenSecret) {
        String baseUrl = url == null ? "" : url;
        int query = baseUrl.indexOf('?');
        if (query >= 0) {
            baseUrl = baseUrl.substring(0, query);
        }
        ArrayList<String> pairs = new ArrayList<String>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                pairs.add(encode(e.getKey()) + "=" + encode(e.getValue()));
            }
        }
        Collections.sort(pairs, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int ia = a.indexOf('=');
                int ib = b.indexOf('=');
                int c = a.substring(0, ia).compareTo(b.substring(0, ib));
                return c != 0 ? c : a.substring(ia + 1).compareTo(b.substring(ib + 1));
            }
        });
        StringBuilder normalized = new StringBuilder();
        for (String pair : pairs) {
            if (normalized.length() > 0) {
                normalized.append('&');
            }
            normalized.append(pair);
        }
        String base = encode(method.toUpperCase()) + "&" + encode(baseUrl) + "&" + encode(normalized.toString());
        String key = encode(consumerSecret) + "&" + encode(tokenSecret);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** {@code OAuth k1="v1", k2="v2"} from name/value pairs, values percent-encoded. */
    public static String prepareOAuthHeader(String[] kvs) {
        StringBuilder sb = new StringBuilder("OAuth ");
        for (int i = 0; i + 1 < kvs.length; i += 2) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(kvs[i]).append("=\"").append(encode(kvs[i + 1])).append('"');
        }
        return sb.toString();
    }

    /** The oauth_* values (consumer only) that sign the given parameters, signature included. */
    public static Map<String, Object> getOAuthHeader(String consumerKey, String consumerSecret, HashMap<String, ?> params) {
        HashMap<String, String> signed = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                signed.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        LinkedHashMap<String, Object> header = new LinkedHashMap<String, Object>();
        header.put("oauth_consumer_key", consumerKey);
        header.put("oauth_signature_method", "HMAC-SHA1");
        header.put("oauth_timestamp", generateTimestamp());
        header.put("oauth_nonce", generateNonce());
        header.put("oauth_version", "1.0");
        for (Map.Entry<String, Object> e : header.entrySet()) {
            signed.put(e.getKey(), (String) e.getValue());
        }
        header.put("oauth_signature", sign("POST", "", signed, consumerSecret, null));
        return header;
    }
}
