package com.zalrivio.android.alipay.nopwd;

import com.zalrivio.lib.config.AppConfig;

import java.net.URLEncoder;

/** The no-password agreement's sign page on the pay server; Alipay sends the player back to ixlavik://. */
final class ApiUtils {
    private ApiUtils() {
    }

    /** Told of a no-password order's answer (NoPwdPayCallback). */
    interface ApiUtilsCallback {
    }

    static String buildSignUrl(String userId) {
        try {
            return AppConfig.baseUrl + "alipay/nopwd/sign?user_id=" + URLEncoder.encode(String.valueOf(userId), "UTF-8")
                    + "&return_url=" + URLEncoder.encode("ixlavik://alipay_nopwd_sign", "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
