package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;

/** 登录回调 */
public interface UnifyLoginListener {
    void loginSuccess(UserInfo userInfo);

    void loginFail(int code, String msg);

    void loginout();

    void onCancel();
}
