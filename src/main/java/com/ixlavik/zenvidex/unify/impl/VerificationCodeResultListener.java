/*
 * Reports the outcome of a verification-code request to its handler. Code zero yields an OK result
 * and every other code an ERROR result, with msg's text as payload.
 */
package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

class VerificationCodeResultListener implements UnifyListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    VerificationCodeResultListener(UnifyLoginPlugin plugin, PluginResultHandler pluginResultHandler) {
        this.plugin = plugin;
        this.handler = pluginResultHandler;
    }

    public void onResult(int code, Object msg) {
        // Every branch returns after a single handler call, and all of them call msg.toString, so
        // msg must be non-null.
        switch (code) {
            case 0:
                LogUtil.e(this.plugin.TAG, "getVerificationCodeUnify  success");
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg.toString()));
                return;
            // 100502 takes the same log line and ERROR result as the default branch, so removing
            // this case would not change behaviour.
            case 100502:
                LogUtil.e(this.plugin.TAG, "getVerificationCodeUnify  fail--->" + msg.toString());
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg.toString()));
                return;
            default:
                LogUtil.e(this.plugin.TAG, "getVerificationCodeUnify  fail--->" + msg.toString());
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg.toString()));
                return;
        }
    }
}
