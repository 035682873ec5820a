/*
 * Passes the outcome of a set-password request to its handler: code zero yields an OK result, any
 * other code an ERROR result, each holding msg as text.
 */
package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

class SetPasswordResultListener implements UnifyListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    SetPasswordResultListener(UnifyLoginPlugin plugin, PluginResultHandler pluginResultHandler) {
        this.plugin = plugin;
        this.handler = pluginResultHandler;
    }

    public void onResult(int code, Object msg) {
        // Logging happens only after branching, so each path writes a single log line. The return
        // stops the failure path from also running after success.
        if (code == 0) {
            LogUtil.d(this.plugin.TAG, "setPassWord  success:code =" + code + " error = " + msg);
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg.toString()));
            return;
        }
        LogUtil.d(this.plugin.TAG, "setPassWord  fail:code =" + code + " error = " + msg);
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg.toString()));
    }
}
