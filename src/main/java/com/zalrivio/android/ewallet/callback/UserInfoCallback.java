package com.zalrivio.android.ewallet.callback;

import com.zalrivio.android.ewallet.bean.UserInfo;

/** Receives the e-wallet account after EWalletPlugin.getUserInfo. */
public interface UserInfoCallback {
    void onUserInfo(UserInfo userInfo);
}
