/*
 * Runnable that asks the "skynet" InitializeInterface plugin for game configuration of the given
 * configType. It forwards oprationParams and wraps itself in a GameConfigResultHandler, so the
 * handler has access to this task's cb.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class GameConfigTask implements Runnable {
    final int configType;
    final Map oprationParams;
    final IdsZenvidex.IdsZenvidexCallBack cb;

    GameConfigTask(int configType,Map oprationParams, IdsZenvidex.IdsZenvidexCallBack cb) {
        this.configType = configType;
        this.oprationParams = oprationParams;
        this.cb = cb;
    }

    @Override
    public final void run() {
        InitializeInterface init = (InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet");
        // Exceptions from the lookup, the cast or the plugin call are not caught here.
        init.getGameConfig(configType,oprationParams,new GameConfigResultHandler(this));
    }
}
