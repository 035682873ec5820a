/*
 * Forwards each of the four login events (success, failure, logout and cancel) to the listener
 * held by the CallBackManager singleton, so a subclass can override one event, do its own work and
 * call super to still pass the event on.
 */
package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;

/**
 * Description: 账号管理回调接口实现
 */
public abstract class InternalUnifyLoginListener implements UnifyLoginListener {

    @Override
    public void loginSuccess(UserInfo userInfo) {
        CallBackManager.getInstance().getLoginListener().loginSuccess(userInfo);
    }

    @Override
    public void loginFail(int errorCode, String msg) {
        CallBackManager.getInstance().getLoginListener().loginFail(errorCode, msg);
    }

    @Override
    public void loginout() {
        CallBackManager.getInstance().getLoginListener().loginout();

    }

    @Override
    public void onCancel() {
        CallBackManager.getInstance().getLoginListener().onCancel();
    }
}
