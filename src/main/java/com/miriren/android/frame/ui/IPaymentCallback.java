package com.miriren.android.frame.ui;

import java.util.Map;

/** 支付插件先行步骤（如余额、签约）的结果 */
public interface IPaymentCallback {
    void onSuccess(Map<String, Object> params);

    void onError(String msg);
}
