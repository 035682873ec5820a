package com.ixlavik.zenvidex.unifylogin.bean;

/**
 * 登录方式：name() 是服务器的 login_type，getValue() 是本地保存的上次登录方式
 */
public enum LoginType {
    Hdevice(0), Hphone(1), Hcode(2), Huser(3), Hqq(4), Hwx(5), HChannelToken(6);

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
