package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.request.BaseRequest;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

class LogoutTask implements Runnable {
    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    LogoutTask(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void run() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("playerId", plugin.mUserHelper.getLastUserId());
        String uri = IdsZenvidexConfig.IDSLINGDO_FEED_URL + "oauth/unauthenticate";
        LogUtil.d("UserLoginPlugin", "ledouNoUiAccountLogout url:" + uri + ",userid:" + plugin.mUserHelper.getLastUserId());
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("POST");
        builder.setFlags(257);
        builder.setTimeout(15000L);
        builder.setUrl(uri);
        builder.setParams(params);
        BaseRequest request = builder.build();

        BaseResponse response = request.makeRequest(RequestExecutor.getHttpClient());
        Object result = new ResponseWrapper(response).asObject(null);
        LogUtil.d("UserLoginPlugin", "logout respon:" + result.toString());
        if (result instanceof ServerError) {
            ServerError error = (ServerError) result;
            if (null != handler) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
            }
        } else {
            if (null != handler) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result.toString()));
            }
        }
    }
}
