package com.ixlavik.zenvidex.unifylogin;

/** 游戏设置的界面选项：hideType 10000 显示微信和 QQ 登录按钮，10002 只显示 QQ，10003 只显示微信 */
public class PropertyManager {
    private static PropertyManager instance;
    public int hideType = 10000;

    public static synchronized PropertyManager getInstance() {
        if (instance == null) {
            instance = new PropertyManager();
        }
        return instance;
    }
}
