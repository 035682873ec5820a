package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.ModifyUserInfoType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.Utils.ULog;

/** 用户在用户中心改了手机号或密码时通知游戏 */
public class ModifyUserInfoListener {
    public ModifyUserInfoListener() {
    }

    public void modifyUserInfo(UserInfo userInfo, ModifyUserInfoType type) {
        ULog.i("modifyUserInfo: " + type);
    }
}
