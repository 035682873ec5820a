package com.ixlavik.zenvidex.unifylogin.callback;

/** 统一登录接口结果：code 0 成功，其他见 UnifyErrorCode */
public interface UnifyListener {
    void onResult(int code, Object data);
}
