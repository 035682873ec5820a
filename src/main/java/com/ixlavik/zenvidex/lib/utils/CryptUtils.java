package com.ixlavik.zenvidex.lib.utils;

/**
 * The sdk's DES text cipher (key, upper-case hex): the same class as the tracker's, com.calbedex.utils.CryptUtils.
 */
public class CryptUtils extends com.calbedex.utils.CryptUtils {
    public CryptUtils(String key) {
        super(key);
    }
}
