package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;

class RequestManagerCallback implements RequestCallback {
    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    RequestManagerCallback(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof String) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, (String) object));
        } else {
            LogUtil.e("UserLoginPlugin", "返回数据有误");
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    @Override
    public void onFail(ServerError error) {
        LogUtil.e("UserLoginPlugin", "返回数据有误" + error.toString());
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
    }
}
