package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.request.BaseRequest;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

class VerifyCodeImageTask implements Runnable {
    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    VerifyCodeImageTask(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void run() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("verifyid", IdsZenvidexCache.get().getNewUDID());
        String uri = IdsZenvidexConfig.IDSLINGDO_FEED_URL + "getpic";

        LogUtil.d("UserLoginPlugin", "getVerifyCode url:" + uri);
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("GET");
        builder.setFlags(RequestExecutor.FLAG_CUSTOM_AGENT);
        builder.setTimeout(15000L);
        builder.setUrl(uri);
        builder.setParams(params);
        BaseRequest request = builder.build();

        BaseResponse response = request.makeRequest(RequestExecutor.getHttpClient());
        Object result = new ResponseWrapper(response).asBitmap();
        if (result instanceof ServerError) {
            ServerError error = (ServerError) result;
            if (null != handler) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
            }
        } else {
            if (null != handler) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
            }
        }
    }
}
