package com.zalrivio.android.ewallet.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/** POST app/recharge: tops the e-wallet up (an order paid by WeChat 1001 or Alipay 1000); the signed answer is a MiriRenPayment. */
public final class RechargeRequest {
    private static final RechargeRequest INSTANCE = new RechargeRequest();

    public static RechargeRequest getInstance() {
        return INSTANCE;
    }

    public void send(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "app/recharge", params, 1118464, MiriRenPayment.class, callback);
    }
}
