package com.ixlavik.zenvidex.usernoui.impl;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.request.BaseResponse;

import java.util.HashMap;

import org.json.JSONObject;

class CertificationStatusTask implements Runnable {

    final UserLoginPlugin plugin;
    final PluginResultHandler cb;
    
    CertificationStatusTask(UserLoginPlugin plugin, PluginResultHandler cb) {
        this.plugin = plugin;
        this.cb = cb;
    }

    @Override
    public void run() {
        HashMap params = new HashMap<>();
        Log.d("UserLoginPlugin", "requestIsAuthentication uid:" + plugin.mCurrentUser.userID + "--game_id:" + plugin.mAccount.game.id);
        params.put("uid", plugin.mCurrentUser.userID);
        params.put("game_id", plugin.mAccount.game.id);
        String nickName = plugin.player.nick_name != null ? plugin.player.nick_name : plugin.player.nickname;
        params.put("nick_name", nickName);
        String url = "card/is_certification";
        url = IdsZenvidexConfig.IDSLINGDO_FEED_URL + url;
        Log.d("UserLoginPlugin", "get_certification url:" + url);
        RequestExecutor.RequestBuilder rb = new RequestExecutor.RequestBuilder();
        rb.setMethod("POST");
        rb.setFlags(257);
        rb.setTimeout(30000L);
        rb.setUrl(url);
        rb.setParams(params);
        BaseResponse res = rb.build().makeRequest(RequestExecutor.getHttpClient());
        ResponseWrapper rw = new ResponseWrapper(res);
        Object o = rw.asObject(null);
        Log.d("UserLoginPlugin", "requestIsAuthentication respon:" + o.toString());
        try {
            JSONObject jObject = new JSONObject(o.toString());
            Log.e("UserLoginPlugin", "requestIsAuthentication respon:" + jObject.toString());
            String result = jObject.getString("code");
            String msg = jObject.getString("msg");
            // 101: already certified, 100: not certified
            if (result.equals("101")) {
                cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, true));
            } else if (result.equals("100")) {
                cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, false));
            } else {
                cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
            }
        } catch (Exception e) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.toString()));
        }
    }
}
