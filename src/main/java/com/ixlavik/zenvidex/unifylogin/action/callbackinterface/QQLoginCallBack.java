package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/** QQ 授权结果 */
public interface QQLoginCallBack {
    void onSuccess(String appid, String openid, String token, String pf);

    void onFail(String error);
}
