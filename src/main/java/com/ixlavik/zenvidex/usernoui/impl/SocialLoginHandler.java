package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

class SocialLoginHandler implements PluginResultHandler {
    final UserLoginPlugin plugin;

    SocialLoginHandler(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onHandlePluginResult(PluginResult pluginResult) {
        LogUtil.d("UserLoginPlugin", pluginResult.getMessage());
        if (PluginResult.Status.OK == pluginResult.getStatus()) {
            Map map = (Map) pluginResult.getRawMessage();
            String path = (String) map.get("path");
            plugin.loginPlatform = (String) map.get("login_platform");
            plugin.requestOauth("GET", path, new HashMap(), new SocialBindCallback(this));
        } else if (PluginResult.Status.CANCEL == pluginResult.getStatus()) {
            LogUtil.d("UserLoginPlugin", "socialLogin mPluginResultHandler:" + plugin.mPluginResultHandler);
            if (plugin.mPluginResultHandler != null) {
                plugin.mPluginResultHandler.onHandlePluginResult(pluginResult);
            }
        } else {
            LogUtil.d("UserLoginPlugin", "socialLogin mPluginResultHandler:" + plugin.mPluginResultHandler);
            if (plugin.mPluginResultHandler != null) {
                plugin.mPluginResultHandler.onHandlePluginResult(pluginResult);
            }
        }
    }
}
