/*
 * Runnable that forwards an update check to the InitializeInterface plugin registered as "skynet",
 * passing the caller's extras and a CheckUpdateResultHandler built around this task.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class CheckUpdateTask implements Runnable {
    final Map extras;
    final IdsZenvidex.IdsZenvidexCallBack cb;

    CheckUpdateTask(Map extras, IdsZenvidex.IdsZenvidexCallBack cb) {
        this.extras = extras;
        this.cb = cb;
    }

    @Override
    public final void run() {
        InitializeInterface init = (InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet");
        // No try/catch here, so an exception from the plugin lookup, the cast or the call reaches
        // whatever runs this task.
        init.checkUpdate(extras, new CheckUpdateResultHandler(this));
    }
}
