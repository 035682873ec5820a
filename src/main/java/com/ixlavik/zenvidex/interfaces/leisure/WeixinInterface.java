package com.ixlavik.zenvidex.interfaces.leisure;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

/** WeChat login and share ("weixin"). */
public interface WeixinInterface extends PluginInterface {
    boolean isWXAppInstalled();

    boolean isWeixinTimelineSupported();

    boolean isSupport();

    void getWXUserInfo(PluginResultHandler handler);

    void getWeixinLoginAccessToken(PluginResultHandler handler);

    void loginWithLocalRecord(PluginResultHandler handler);

    void login(Activity activity, String data, PluginResultHandler handler);

    void getWeixinShareCount(PluginResultHandler handler);

    void sendWXRedPackageMessage(int templateId, int amount, PluginResultHandler handler);

    void sendWeixinMessage(PluginResultHandler handler);

    void sendWeixinMessage(HashMap<String, Object> data, PluginResultHandler handler);

    void sendWeixinMessage(int templateId, Map<String, Object> data, PluginResultHandler handler);

    void sendWeixinMessage(int type, String template, Map<String, Object> shareParams, PluginResultHandler handler);
}
