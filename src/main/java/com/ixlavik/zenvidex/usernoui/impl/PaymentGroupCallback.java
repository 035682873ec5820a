package com.ixlavik.zenvidex.usernoui.impl;

import android.text.TextUtils;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;

import org.json.JSONObject;

class PaymentGroupCallback implements RequestCallback {

    final UserLoginPlugin plugin;
    
    PaymentGroupCallback(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSuccess(Object object) {
        String reqTypeId = "";
        try {
            JSONObject obj = new JSONObject(String.valueOf(object));
            reqTypeId = obj.getJSONObject("result").getString("type_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(reqTypeId)) {
        }
    }

    @Override
    public void onFail(ServerError err) {
    }
}
