package com.zalrivio.android.alipay;

import android.content.Context;

import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.DensityUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Asks Alipay's user-flag service, as the merchant (AlipayKeys' partner), for the flags of the Alipay user on this
 * device (the device facts the pay lib reads), signed as AlipayPlugin signs an order: RSA over the sorted
 * key=value pairs. Its answer is Alipay's XML (is_success T with the user's flags), or null when none came.
 */
public final class AlipayFlagRequest {
    /** The flag service's address: a setting, which the tests and the start point at the local server. */
    public static String FLAG_URL = "https://mapi.alipay.example/gateway.do";

    private AlipayFlagRequest() {
    }

    static String requestFlag(Context context) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("service", "user.flag.query");
        params.put("partner", AlipayKeys.partners[AlipayPlugin.companyIndex]);
        params.put("_input_charset", "utf-8");
        params.put("imei", DensityUtil.getImei(context));
        params.put("imsi", DensityUtil.getImsi(context));
        params.put("udid", DensityUtil.getUdid(context));
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        params.put("sign", RsaSigner.sign(content.toString(), AlipayKeys.privateKeys[AlipayPlugin.companyIndex]));
        params.put("sign_type", "RSA");
        Object answer = RequestExecutor.makeBlockRequest("POST", FLAG_URL, params, 0, null);
        return answer instanceof String ? (String) answer : null;
    }
}
