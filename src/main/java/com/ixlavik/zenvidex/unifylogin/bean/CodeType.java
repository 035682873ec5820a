package com.ixlavik.zenvidex.unifylogin.bean;

/** 验证码用途（服务器 type 参数） */
public enum CodeType {
    login, bind, resetpasswd, replace, check_bind
}
