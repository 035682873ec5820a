package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/** QQ 用户信息（JSON） */
public interface QQInfoCallBack {
    void onSuccess(String json);

    void onFail(String error);
}
