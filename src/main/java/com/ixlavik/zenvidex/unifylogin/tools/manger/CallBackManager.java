package com.ixlavik.zenvidex.unifylogin.tools.manger;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;

/** 保存游戏设置的登录回调，内部弹窗的结果转给它 */
public class CallBackManager {
    private static CallBackManager instance;
    private UnifyLoginListener loginListener;

    public static synchronized CallBackManager getInstance() {
        if (instance == null) {
            instance = new CallBackManager();
        }
        return instance;
    }

    public void setLoginListener(UnifyLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public UnifyLoginListener getLoginListener() {
        return loginListener;
    }
}
