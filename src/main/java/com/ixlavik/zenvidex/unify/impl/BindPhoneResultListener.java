/*
 * Reports the outcome of a bind-phone request to the handler it was built with. Code zero maps to
 * OK and every other code to ERROR, with the message text as payload.
 */
package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

class BindPhoneResultListener implements UnifyListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    BindPhoneResultListener(UnifyLoginPlugin plugin, PluginResultHandler pluginResultHandler) {
        this.plugin = plugin;
        this.handler = pluginResultHandler;
    }

    /**
     * msg must not be null, since toString is called on it both for the success payload and for
     * the error log.
     */
    public void onResult(int code, Object msg) {
        LogUtil.d(this.plugin.TAG, "bindPhone code:" + code + " /msg:" + msg);
        if (code == 0) {
            LogUtil.d(this.plugin.TAG, "bindPhone ->bindPhone success");
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg.toString()));
            return;
        }
        LogUtil.d(this.plugin.TAG, "bindPhone ->bindPhone error:code=" + code + " msg =" + msg.toString());
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg.toString()));
    }
}
