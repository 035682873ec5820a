package com.ixlavik.zenvidex.base.plugin;

public interface PluginResultHandler {
    void onHandlePluginResult(PluginResult result);
}
