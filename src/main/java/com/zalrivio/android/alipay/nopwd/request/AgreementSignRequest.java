package com.zalrivio.android.alipay.nopwd.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/** POST alipay/agreementSign: signs the player's Alipay account (alipay_logon_id) to fast pay: the server texts a code to the mobile and answers the apply_id the code is checked against; the answer is a signed MiriRenPayment. */
public final class AgreementSignRequest {
    private static String path;

    public static void init() {
        path = "alipay/agreementSign";
    }

    public static void send(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", path, params, 1118464, MiriRenPayment.class, callback);
    }
}
