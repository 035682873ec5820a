package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

class UserAgreementResultListener implements UnifyListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    UserAgreementResultListener(UnifyLoginPlugin plugin, PluginResultHandler pluginResultHandler) {
        this.plugin = plugin;
        this.handler = pluginResultHandler;
    }

    public void onResult(int code, Object msg) {
        LogUtil.d(this.plugin.TAG, "showUserAgreementView code:" + code + "/msg:" + msg);
        if (code == 0) {
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg.toString()));
        } else {
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg.toString()));
        }
    }
}
