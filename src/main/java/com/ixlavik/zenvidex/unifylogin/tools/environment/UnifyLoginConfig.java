package com.ixlavik.zenvidex.unifylogin.tools.environment;

/** 统一登录服务器地址（以 / 结尾） */
public class UnifyLoginConfig {
    public static String UNIFYLOGIN_URL = "https://unify-login.example/";
}
