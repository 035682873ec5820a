package com.miriren.android;

/** 支付框架初始化参数：应用 id、用户 id、渠道，以及 QQ/微信支付的应用 id */
public class DskySettings {
    public final String appId;
    public final String uid;
    public final String channelId;
    public String qqAppId;
    public String wxAppId;

    public DskySettings(String appId, String uid, String channelId) {
        this.appId = appId;
        this.uid = uid;
        this.channelId = channelId;
    }

    public void setQQPayParams(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public void setWxPayParams(String wxAppId) {
        this.wxAppId = wxAppId;
    }
}
