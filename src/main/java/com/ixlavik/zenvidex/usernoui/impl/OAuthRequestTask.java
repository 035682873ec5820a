package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.OAuthMachineFactory;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.request.BaseRequest;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class OAuthRequestTask implements Runnable {
    final UserLoginPlugin plugin;
    final String method;
    final String path;
    final HashMap params;
    final RequestCallback callback;

    OAuthRequestTask(UserLoginPlugin plugin, String method, String path, HashMap params, RequestCallback callback) {
        this.plugin = plugin;
        this.method = method;
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod(method);
        String uri = null;
        if (path.startsWith("http")) {
            uri = path;
        } else {
            uri = IdsZenvidexConfig.IDSLINGDO_FEED_URL + path;
        }
        LogUtil.d("UserLoginPlugin", "requestOauth url:" + uri);
        builder.setUrl(uri);
        builder.setParams(params);
        builder.setTimeout(20000L);
        builder.setHeader("Authorization", OAuthMachineFactory.generateGetRequestTokenOAuthHeader(method, uri));
        builder.setFlags(RequestExecutor.FLAG_CUSTOM_AGENT);
        BaseRequest request = builder.build();
        BaseResponse response = null;
        try {
            response = request.makeRequest(RequestExecutor.getHttpClient());
        } catch (Exception e) {
            LogUtil.d("UserLoginPlugin", "request.makeRequest exception:" + e.getMessage());
            if (null != callback) {
                ServerError error = new ServerError();
                error.err_code = 603;
                error.err_detail = "request url Illegal";
                callback.onFail(error);
            }
        }

        if (null != response) {
            Object obj = new ResponseWrapper(response).asObject(null);
            if (obj instanceof ServerError) {
                ServerError error = (ServerError) obj;
                if (null != callback) {
                    callback.onFail(error);
                }
            } else {
                if (callback != null) {
                    try {
                        JSONObject object = new JSONObject(obj.toString());
                        JSONObject object1 = object.getJSONObject("result");
                        String nickname = object1.getString("nickname");
                        IdsZenvidexCache.get().put("nick_name", nickname);
                        IdsZenvidexCache.get().commit();
                    } catch (JSONException e) {
                        LogUtil.d("ApiPlugin", "====no nickname=====");
                    }

                    callback.onSuccess(obj);
                }
            }
        }
    }
}
