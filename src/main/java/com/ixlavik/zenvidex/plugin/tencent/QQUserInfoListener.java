/*
 * Forwards a QQ UI callback to the given handler: a completed response becomes an OK result
 * carrying the JSONObject's text, while errors and cancels both become ERROR results, the cancel
 * one without a message.
 */
package com.ixlavik.zenvidex.plugin.tencent;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Forwards a QQ UI response to the handler as a JSON string.
 */
class QQUserInfoListener
        implements IUiListener
{
    final TencentUserPlugin plugin;
    final PluginResultHandler handler;

    QQUserInfoListener(TencentUserPlugin plugin, PluginResultHandler handler)
    {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onError(UiError arg1)
    {
        // The whole UiError's toString is sent here, unlike the login listener, which sends only
        // errorMessage.
        if (this.handler != null)
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, arg1.toString()));
    }

    @Override
    public void onComplete(Object arg1)
    {
        // The cast assumes the SDK delivers a JSONObject; any other type throws ClassCastException
        // before the handler is called.
        JSONObject response = (JSONObject) arg1;
        if (this.handler != null)
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, response.toString()));
    }

    @Override
    public void onCancel()
    {
        if (this.handler != null)
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
    }
}
