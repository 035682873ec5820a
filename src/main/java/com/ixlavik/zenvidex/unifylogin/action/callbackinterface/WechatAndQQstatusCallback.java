package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/** 微信、QQ 授权页返回后的授权结果 */
public interface WechatAndQQstatusCallback {
    void onSuccess();

    void onFail();
}
