package com.ixlavik.zenvidex.usernoui.impl;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import org.apache.commons.codec.binary.Base64;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.request.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

class IdCardCheckTask implements Runnable {

    final UserLoginPlugin plugin;
    final String name;
    final String card;
    final PluginResultHandler cb;
    
    IdCardCheckTask(UserLoginPlugin plugin, String name, String card, PluginResultHandler cb) {
        this.plugin = plugin;
        this.name = name;
        this.card = card;
        this.cb = cb;
    }

    @Override
    public void run() {
        HashMap params = new HashMap<>();
        Log.d("UserLoginPlugin", "showAuthentication uid:" + plugin.mCurrentUser.userID + "--game_id:" + plugin.mAccount.game.id);
        params.put("uid", plugin.mCurrentUser.userID);
        params.put("game_id", plugin.mAccount.game.id);
        params.put("name", URLEncoder.encode(this.name));
        try {
            // the card number is encoded by the library codec before sending
            params.put("card", new String(Base64.encodeBase64(this.card.getBytes("utf-8")), "utf-8"));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        String url = "card/check_card";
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
        Log.d("UserLoginPlugin", "checkCard respon:" + o.toString());
        try {
            JSONObject jObject = new JSONObject(o.toString());
            Log.d("UserLoginPlugin", "身份认证返回的数据" + jObject.toString());
            Log.e("UserLoginPlugin", "get_checkCard respon:" + jObject.toString());
            String result = jObject.getString("code");
            String msg = jObject.getString("msg");
            if (result.equals("0")) {
                cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg));
            } else {
                cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
            }
            Log.e("UserLoginPlugin", "code:" + result + "---" + "msg:" + msg);
        } catch (Exception e) {
            Log.d("UserLoginPlugin", "Exception  code :");
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(e.getMessage())));
        }
    }
}
