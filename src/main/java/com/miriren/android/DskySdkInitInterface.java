package com.miriren.android;

/** 支付框架初始化（app/init）的结果 */
public interface DskySdkInitInterface {
    void onSdkInitializeSuccess();

    void onSdkInitializeFailed(int code, String msg);
}
