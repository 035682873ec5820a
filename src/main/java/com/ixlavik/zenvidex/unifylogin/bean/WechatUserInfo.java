package com.ixlavik.zenvidex.unifylogin.bean;

/** 微信 userinfo 的字段 */
public class WechatUserInfo {
    public String nickname;
    public String headimgurl;
    public String sex;
    public String city;
    public String province;
    public String country;
}
