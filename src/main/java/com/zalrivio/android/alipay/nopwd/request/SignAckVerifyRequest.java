package com.zalrivio.android.alipay.nopwd.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/** POST alipay/signAckVerify: checks the texted code (ack_no) of an agreement sign (apply_id); a right code completes the agreement; the answer is a signed MiriRenPayment. */
public final class SignAckVerifyRequest {
    private static String path;

    public static void init() {
        path = "alipay/signAckVerify";
    }

    public static void send(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", path, params, 1118464, MiriRenPayment.class, callback);
    }
}
