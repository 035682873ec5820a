package com.zalrivio.android.ewallet.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/** POST app/userInfo: the user's e-wallet account (balance); the signed answer is a MiriRenPayment. */
public final class UserInfoRequest {
    private static final UserInfoRequest INSTANCE = new UserInfoRequest();

    public static UserInfoRequest getInstance() {
        return INSTANCE;
    }

    public void send(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "app/userInfo", params, 1118464, MiriRenPayment.class, callback);
    }
}
