/*
 * Turns the server's reply to a social bind request into a plugin outcome. On success it reads the
 * token pair from the reply's "result" object and passes it to the handler's plugin. A reply that
 * cannot be parsed, or a failed request, is reported as an ERROR result through the plugin's
 * result handler.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;

import org.json.JSONObject;

class SocialBindCallback implements RequestCallback {
    final SocialLoginHandler handler;

    SocialBindCallback(SocialLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object obj) {
        LogUtil.d("UserLoginPlugin", "绑定成功");
        try {
            // A null or non-JSON reply, or a missing "result", "token_key" or "token_secret",
            // throws here and lands in the catch below, so no partial token pair reaches the
            // plugin.
            JSONObject json = new JSONObject(obj.toString());
            JSONObject jobj = json.getJSONObject("result");
            handler.plugin.onModulePluginSuccessAction(jobj.getString("token_key"),
                    jobj.getString("token_secret"),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
            // If no result handler is set, the failure is only printed or logged and no result is
            // delivered.
            if (handler.plugin.mPluginResultHandler != null) {
                handler.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.toString()));
            }
            return;
        }
    }

    @Override
    public void onFail(ServerError error) {
        LogUtil.d("UserLoginPlugin", "绑定失败：" + error.toString());
        if (handler.plugin.mPluginResultHandler != null) {
            handler.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
        }
    }
}
