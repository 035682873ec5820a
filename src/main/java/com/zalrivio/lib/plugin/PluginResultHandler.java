package com.zalrivio.lib.plugin;

/** Receives the result of a pay plugin or of the pay frame. */
public interface PluginResultHandler {
    void onHandlePluginResult(PluginResult result);
}
