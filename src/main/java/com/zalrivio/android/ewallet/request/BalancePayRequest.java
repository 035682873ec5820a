package com.zalrivio.android.ewallet.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/** POST app/balancePay: pays the order from the e-wallet balance; the signed answer is a MiriRenPayment. */
public final class BalancePayRequest {
    private static final BalancePayRequest INSTANCE = new BalancePayRequest();

    public static BalancePayRequest getInstance() {
        return INSTANCE;
    }

    public void send(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "app/balancePay", params, 1118464, MiriRenPayment.class, callback);
    }
}
