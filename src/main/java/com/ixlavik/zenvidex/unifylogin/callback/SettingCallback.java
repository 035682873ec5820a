package com.ixlavik.zenvidex.unifylogin.callback;

/** 设置类弹窗（实名、密码）的结果 */
public interface SettingCallback {
    void onSuccess(Object data);

    void onFail(Object data);

    void onCancel(Object data);
}
