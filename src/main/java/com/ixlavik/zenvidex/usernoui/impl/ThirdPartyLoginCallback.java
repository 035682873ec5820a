/*
 * Handles the reply to a login request made for the Weixin auto-login handler. It reads token_key
 * and token_secret from the reply's "result" object and passes both to the handler's plugin. Parse
 * or server failures are reported as ERROR results to the handler's loginHandler when one is set.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;

import org.json.JSONObject;

class ThirdPartyLoginCallback implements RequestCallback {
    final WeixinAutoLoginHandler handler;

    ThirdPartyLoginCallback(WeixinAutoLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            // A null or non-JSON reply, or missing token fields, throws here, so the plugin is
            // called only with both tokens present.
            JSONObject json = new JSONObject(obj.toString());
            JSONObject jobj = json.getJSONObject("result");
            handler.plugin.onModulePluginSuccessAction(jobj.getString("token_key"),
                    jobj.getString("token_secret"),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != handler.loginHandler) {
                handler.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.toString()));
            }
            return;
        }
    }

    @Override
    public void onFail(ServerError error) {
        // The ServerError's string form becomes the error message. Without a loginHandler the
        // failure is silently dropped.
        if (null != handler.loginHandler) {
            handler.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
        }
    }
}
