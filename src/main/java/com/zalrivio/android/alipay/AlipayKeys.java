package com.zalrivio.android.alipay;

import com.zalrivio.lib.internal.IxlavikCache;

/**
 * The Alipay merchant accounts the game may sell through (picked by AlipayPlugin.companyIndex): partner ids,
 * seller accounts and RSA private keys (PKCS#8, Base64), comma separated lists of the sdk config
 * "alipay_partner", "alipay_seller", "alipay_private_key".
 */
final class AlipayKeys {
    static String[] partners = config("alipay_partner");
    static String[] sellers = config("alipay_seller");
    static String[] privateKeys = config("alipay_private_key");

    private AlipayKeys() {
    }

    private static String[] config(String key) {
        String value = IxlavikCache.get().getConfig(key);
        return value == null || value.length() == 0 ? new String[0] : value.split(",");
    }
}
