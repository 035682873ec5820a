package com.telrino.hotfix.util;

import android.content.Context;

import com.telrino.hotfix.api.PluginClient;

/** Checks the app's plugins: asks the server for them, which records each in the plugin table. */
public final class PluginInstaller {
    public static void checkUpdate(Context context, String packageName, String appId, String versionName, String channel) {
        new PluginClient(context).listPlugins(appId, channel, context);
    }
}
