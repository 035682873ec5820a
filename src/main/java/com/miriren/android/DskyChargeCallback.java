package com.miriren.android;

/** 充值页的结果 */
public interface DskyChargeCallback {
    void onOrderCreated(String orderId);

    void onChargePageFailed(int code, String msg);

    void onChargePageSuccess(String result);

    void onChargePageCancel();
}
