/*
 * Builds an MD5 signature over key-value data. The entries are copied into a LinkedHashMap in the
 * order set by a key comparator, and entries whose value is null or prints as "null" are dropped.
 * The remaining entries are joined as key=value pairs separated by "&", a secret is appended, and
 * the string is hashed to lowercase hex. signMap takes the secret from its caller, while
 * signBundle reads a Bundle and uses BUNDLE_SIGN_KEY. All state is static constants.
 */
package com.zalrivio.lib.utils;

import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Signature tool class to provide a signature generation method for the map
 * data.
 */
public final class ParamSigner {

    /**
     * Secrets appended to the parameter string before hashing.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Secret that signBundle appends; signMap uses its encode argument instead.
     */
    private static final String BUNDLE_SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Returns a map whose iteration follows StringKeyComparator order; null or empty input yields
     * a new empty HashMap.
     */
    private static HashMap<String, Object> sortedMapCopy(HashMap<String, Object> dataMap) {
        if (dataMap != null && dataMap.size() > 0) {
            // A single entry has only one order, so the input map itself is returned rather than a
            // copy.
            if (dataMap.size() == 1) {
                return dataMap;
            }
            HashMap<String, Object> orderMap = new LinkedHashMap<String, Object>();
            List<String> mapKeyList = new ArrayList<String>(dataMap.keySet());
            if (mapKeyList.size() > 1) {
                Collections.sort(mapKeyList, new StringKeyComparator());
            }

            for (String s : mapKeyList) {

                orderMap.put(s, dataMap.get(s));
            }
            return orderMap;
        }
        return new HashMap<String, Object>();
    }

    /**
     * Same ordering as sortedMapCopy, applied to a Bundle's keys with BundleKeyComparator and
     * always building a new map.
     */
    private static HashMap<String, Object> sortedBundleCopy(Bundle bundle) {
        if (bundle != null && !bundle.isEmpty()) {
            HashMap<String, Object> orderMap = new LinkedHashMap<String, Object>();
            List<String> mapKeyList = new ArrayList<String>(bundle.keySet());
            if (mapKeyList.size() > 1) {
                Collections.sort(mapKeyList, new BundleKeyComparator());
            }

            for (String s : mapKeyList) {

                orderMap.put(s, bundle.get(s));
            }
            return orderMap;
        }
        return new HashMap<String, Object>();
    }

    /**
     * Sign the map, Generally: sign for the data.
     *
     * @param dataMap signed data.
     * @param encode  secret appended to the sorted parameter string before hashing.
     * @return Generated signatures string.
     */
    public static String signMap(HashMap<String, Object> dataMap, String encode) {
        if (dataMap != null && dataMap.size() > 0) {
            if (dataMap.size() != 1) {
                // LinkedHashMap keeps insertion order, so the later keySet loop walks keys in
                // sorted order; a plain HashMap would give an unstable order and a different hash.
                HashMap<String, Object> orderMap = new LinkedHashMap<String, Object>();
                List<String> mapKeyList = new ArrayList<String>(dataMap.keySet());
                if (mapKeyList.size() > 1) {
                    Collections.sort(mapKeyList, new StringKeyComparator());
                }

                for (String s : mapKeyList) {

                    orderMap.put(s, dataMap.get(s));
                }
                dataMap = orderMap;
            }
        } else {
            dataMap = new HashMap<String, Object>();
        }
        Set<String> key = dataMap.keySet();
        StringBuilder buf = new StringBuilder();

        // Example: if the comparator puts a before b, the map {b=2, a=1, c=null} yields "a=1&b=2",
        // and c is skipped because its value is null.
        for (Object element : key) {
            Object obj = dataMap.get(element);
            String val = null;

            if (obj != null) {
                val = obj.toString();
            }

            // A value whose toString is the text "null" is dropped too, so it signs the same as a
            // missing entry.
            if (val != null && !"null".equals(val)) {
                buf.append(element);
                buf.append("=");
                buf.append(val);
                buf.append("&");
            }
        }
        // Removes the trailing "&"; when every entry was skipped the buffer is empty, and only the
        // secret gets hashed.
        if (buf.length() > 0) {
            buf.delete(buf.length() - 1, buf.length());
        }
        String encKey = encode;
        // The secret is appended directly after the last value with no separator, e.g. "a=1&b=2"
        // followed by the secret.
        buf.append(encKey);
        String md5Result = md5Hex(buf.toString());
        md5Result = md5Result.toLowerCase();
        return md5Result;
    }


    /**
     * Sign the bundle's entries, sorted by key.
     *
     * @return Generated signatures string.
     */
    private static String signBundle(Bundle bundle) {
        HashMap<String, Object> dataMap;
        if (bundle != null && !bundle.isEmpty()) {
            dataMap = new LinkedHashMap<String, Object>();
            List<String> mapKeyList = new ArrayList<String>(bundle.keySet());
            if (mapKeyList.size() > 1) {
                Collections.sort(mapKeyList, new BundleKeyComparator());
            }

            for (String s : mapKeyList) {

                dataMap.put(s, bundle.get(s));
            }
        } else {
            dataMap = new HashMap<String, Object>();
        }

        Set<String> key = dataMap.keySet();
        StringBuilder buf = new StringBuilder();
        // keySet of a map is never null here, so this guard only skips the loop for an empty
        // Bundle.
        if (key != null && key.size() > 0) {
            for (Object element : key) {
                Object obj = dataMap.get(element);
                String val = null;

                if (obj != null) {
                    val = obj.toString();
                }

                if (val != null && !"null".equals(val)) {
                    buf.append(element);
                    buf.append("=");
                    buf.append(val);
                    buf.append("&");
                }
            }
            if (buf.length() > 0) {
                buf.delete(buf.length() - 1, buf.length());
            }
        }
        String encKey = BUNDLE_SIGN_KEY;
        buf.append(encKey);
        String md5Result = md5Hex(buf.toString());
        md5Result = md5Result.toLowerCase();
        return md5Result;
    }

    private static String md5Hex(String content) {
        // getBytes uses the platform default charset, so non-ASCII keys or values hash according
        // to that encoding.
        byte[] input = content.getBytes();

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Returns null when the platform offers no MD5 provider.
            return null;
        }
        byte[] buff = md.digest(input);
        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < buff.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, so byte -1 becomes "ff" rather
            // than a negative value.
            String shaHex = Integer.toHexString(buff[i] & 0xFF);

            // Single-digit values are left-padded, so 10 becomes "0a" and the 16-byte digest
            // always gives 32 hex characters.
            if (shaHex.length() == 1) {
                shaHex = "0" + shaHex;
            }

            md5StrBuff.append(shaHex);
        }

        return md5StrBuff.toString();
    }
}
