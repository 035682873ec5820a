package com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil;

/** 切换环境时的渠道号（空则用配置文件里的渠道号） */
public class MsEnvClient {
    private static MsEnvClient instance;
    public String channelId;

    public static synchronized MsEnvClient getSingleInstance() {
        if (instance == null) {
            instance = new MsEnvClient();
        }
        return instance;
    }
}
