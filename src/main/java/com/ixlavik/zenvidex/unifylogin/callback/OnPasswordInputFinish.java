package com.ixlavik.zenvidex.unifylogin.callback;

/** 验证码输入框填满 */
public interface OnPasswordInputFinish {
    void inputFinish();
}
