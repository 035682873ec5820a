package com.zalrivio.android.ewallet.bean;

/** The e-wallet account the server answers (UserInfoRequest): its balance. */
public class UserInfo {
    public String balance;
}
