package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/** 请求结果回调：code 为服务器状态码（网络失败为 -1） */
public interface RequestCallback {
    void onSuccess(int code, Object data);

    void onFail(int code, Object error);
}
