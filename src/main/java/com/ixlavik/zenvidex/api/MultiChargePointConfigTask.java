/*
 * Runnable that requests multi charge point configuration from the "skynet" InitializeInterface
 * plugin with the caller's extras. It hands the plugin a MultiChargePointResultHandler that holds
 * this task and therefore its cb.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class MultiChargePointConfigTask implements Runnable {
    final Map extras;
    final IdsZenvidex.IdsZenvidexCallBack cb;

    MultiChargePointConfigTask(Map extras, IdsZenvidex.IdsZenvidexCallBack cb) {
        this.extras = extras;
        this.cb = cb;
    }

    @Override
    public final void run() {
        InitializeInterface init = (InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet");
        init.getMultiChargePointConfig(extras, new MultiChargePointResultHandler(this));

    }
}
