package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

class CheckGameUidTask implements Runnable {

    final UserLoginPlugin plugin;
    final String userId;
    final PluginResultHandler handler;
    
    CheckGameUidTask(UserLoginPlugin plugin, String userId, PluginResultHandler handler) {
        this.plugin = plugin;
        this.userId = userId;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap params = new HashMap<>();
        params.put("game_id", plugin.gameId);
        params.put("uid", userId);
        String url = "account/getPlayerId";
        url = IdsZenvidexConfig.IDSLINGDO_FEED_URL + url;
        LogUtil.d("UserLoginPlugin", "checkUid url:" + url + ",userId:" + userId + ",gameid:" + plugin.gameId);
        RequestExecutor.RequestBuilder rb = new RequestExecutor.RequestBuilder();
        rb.setMethod("POST");
        rb.setFlags(4353);
        rb.setTimeout(15000L);
        rb.setUrl(url);
        rb.setParams(params);
        BaseResponse res = rb.build().makeRequest(RequestExecutor.getHttpClient());
        ResponseWrapper rw = new ResponseWrapper(res);
        Object o = rw.asObject(null);
        LogUtil.d("UserLoginPlugin", "checkUid respon:" + o.toString());
        if ((o instanceof ServerError)) {
            ServerError err = (ServerError) o;
            if (this.handler == null) {
                LogUtil.d("UserLoginPlugin", "checkUid handler is null");
            } else {
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err.toString()));
            }
            return;
        }
        if (this.handler != null) {
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, o.toString()));
        } else {
            LogUtil.d("UserLoginPlugin", "checkUid handler is null");
        }
    }
}
