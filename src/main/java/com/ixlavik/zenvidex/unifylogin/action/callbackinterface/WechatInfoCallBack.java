package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/** 微信用户信息（JSON） */
public interface WechatInfoCallBack {
    void onSuccess(String json);

    void onFail(String error);
}
