package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

class QQAutoLoginHandler implements PluginResultHandler {
    final UserLoginPlugin plugin;
    final PluginResultHandler loginHandler;

    QQAutoLoginHandler(UserLoginPlugin plugin, PluginResultHandler loginHandler) {
        this.plugin = plugin;
        this.loginHandler = loginHandler;
    }

    @Override
    public void onHandlePluginResult(PluginResult pluginResult) {
        if (PluginResult.Status.OK == pluginResult.getStatus()) {
            Map map = (Map) pluginResult.getRawMessage();
            String path = (String) map.get("path");
            plugin.loginPlatform = (String) map.get("login_platform");
            plugin.requestOauth("GET", path, new HashMap(), new ThirdPartyBindCallback(this));
        } else {
            loginHandler.onHandlePluginResult(pluginResult);
        }
    }
}
