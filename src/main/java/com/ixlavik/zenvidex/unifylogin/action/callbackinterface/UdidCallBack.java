package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/** UDID 获取结果 */
public interface UdidCallBack {
    void onSuccess(String udid);

    void onCancel();
}
