package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/** 微信授权结果 */
public interface WechatLoginCallBack {
    void onSuccess(String appid, String openid, String token);

    void onFail(String error);
}
