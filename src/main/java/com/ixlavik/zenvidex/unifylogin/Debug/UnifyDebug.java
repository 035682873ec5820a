package com.ixlavik.zenvidex.unifylogin.Debug;

import android.app.Activity;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;

/**
 * 调试模式（UnifyLoginApi.openDebugMode 打开，mEnv 0 为正式环境）：不连服务器，登录回调失败
 */
public class UnifyDebug {
    private static UnifyDebug instance;
    private static boolean debug;

    public static synchronized UnifyDebug getInstance() {
        if (instance == null) {
            instance = new UnifyDebug();
        }
        return instance;
    }

    public static boolean isDebug() {
        return debug;
    }

    public void setDebugModel(int mEnv) {
        debug = mEnv != 0;
    }

    public void login(Activity activity, UnifyLoginListener listener) {
        UnifyLoginListener target = listener != null ? listener : CallBackManager.getInstance().getLoginListener();
        if (target != null) {
            target.loginFail(-1, "debug mode");
        }
    }
}
