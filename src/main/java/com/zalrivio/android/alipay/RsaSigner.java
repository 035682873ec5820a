package com.zalrivio.android.alipay;

import com.zalrivio.lib.utils.RsaCrypto;

/** Signs an Alipay order with the merchant's RSA private key (RsaCrypto.sign: SHA1withRSA, Base64). */
final class RsaSigner {
    private RsaSigner() {
    }

    static String sign(String content, String privateKey) {
        try {
            return RsaCrypto.sign(content.getBytes("UTF-8"), privateKey);
        } catch (Exception e) {
            throw new IllegalStateException("can not sign the order", e);
        }
    }
}
