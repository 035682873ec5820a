package com.ixlavik.zenvidex.unifylogin.bean;

/** 登录给游戏的 openid / sessionid */
public class SocialLoginId {
    public String openid;
    public String sessionid;
}
