package com.zalrivio.android.alipay.nopwd.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/** POST alipay/signQuery: whether the player (appId, uid) has a fast-pay agreement; the answer is a signed MiriRenPayment. */
public final class SignQueryRequest {
    private static String path;

    public static void init() {
        path = "alipay/signQuery";
    }

    public static void send(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", path, params, 1118464, MiriRenPayment.class, callback);
    }
}
