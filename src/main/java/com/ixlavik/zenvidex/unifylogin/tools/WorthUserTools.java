package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;

import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;

/**
 * 是否该给用户弹账号安全提示：已登录、未绑手机、后台开启引导绑定、未超出提示次数与间隔
 */
public class WorthUserTools {
    public static void checkUserAndShowSafeDialog(Activity activity, RequestCallback callback) {
        if (AccountManager.getInstance().getUnifyLoginResult() == null || AccountManager.getInstance().isBindPhone()) {
            callback.onFail(1, "no need");
        } else if (SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 0
                || SwitchManager.getInstance().islimitShowSafeDialog()) {
            callback.onFail(1, "limited");
        } else {
            callback.onSuccess(0, null);
        }
    }
}
