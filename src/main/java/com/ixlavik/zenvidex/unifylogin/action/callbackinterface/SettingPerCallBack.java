package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/** 权限说明弹窗：去设置 / 取消 */
public interface SettingPerCallBack {
    void onSetting();

    void onCancel();
}
