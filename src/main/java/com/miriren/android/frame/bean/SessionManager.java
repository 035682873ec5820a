package com.miriren.android.frame.bean;

import android.content.Context;

import com.zalrivio.lib.internal.IxlavikCache;

import java.util.HashMap;

/** 本次登录中停售的商品：支付配置 "products_stop" 中 商品标识 → 停用的支付标识(十六进制) */
public final class SessionManager {
    private static SessionManager instance;
    private Context context;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public boolean isProductStopped(String identifier, long flag) {
        HashMap<String, String> stops = IxlavikCache.get().getPaymentConfig("products_stop");
        if (stops == null || stops.get(identifier) == null) {
            return false;
        }
        try {
            return (Long.parseLong(stops.get(identifier).replace("0x", ""), 16) & flag) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
