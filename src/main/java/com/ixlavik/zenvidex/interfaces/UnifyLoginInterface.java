package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

/** The unified login with its UI ("unifylogin"). */
public interface UnifyLoginInterface extends PluginInterface {
    void login(Activity activity, HashMap<String, Object> data, int loginType, PluginResultHandler handler);

    void switchAccountUnify(Activity activity, PluginResultHandler handler);

    void logoutUnify(Activity activity, PluginResultHandler handler);

    void showUserCenterUnify(Activity activity, PluginResultHandler handler);

    void getUserAccountUnify(Activity activity, PluginResultHandler handler);

    void showBindPhoneDialog(Activity activity, PluginResultHandler handler);

    void bindPhone(Activity activity, HashMap<String, Object> params, PluginResultHandler handler);

    void verifyOldPhone(Activity activity, Map<String, Object> params, PluginResultHandler handler);

    void replacePhone(Activity activity, Map<String, Object> params, PluginResultHandler handler);

    void verifyIDViewUnify(Activity activity, PluginResultHandler handler);

    void verifyID(Activity activity, HashMap<String, Object> params, PluginResultHandler handler);

    void getRealNameState(String s, PluginResultHandler handler);

    void setPassword(Activity activity, HashMap<String, Object> params, PluginResultHandler handler);

    void getVerificationCodeUnify(Activity activity, String mobile, String type, PluginResultHandler handler);

    void showAlertPopUpUnify(Activity activity, PluginResultHandler handler);

    void showUserAgreementViewUnify(Activity activity, PluginResultHandler handler);

    void setmUserTaskCallback(Activity activity, PluginResultHandler handler);

    void setModifyUserInfoListener(PluginResultHandler handler);

    void setInitCallBackListener(PluginResultHandler handler);

    void setUserdataTypeUnify(int type);

    void setThirdLoginButtonHide(int loginType);
}
