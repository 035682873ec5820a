package com.zalrivio.android.alipay.nopwd.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/** POST alipay/createOrder: an order paid through the player's fast-pay agreement (payMethod 1008), without a password; the answer is a signed MiriRenPayment. */
public final class CreateOrderRequest {
    private static String path;

    public static void init() {
        path = "alipay/createOrder";
    }

    public static void send(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", path, params, 1118464, MiriRenPayment.class, callback);
    }
}
