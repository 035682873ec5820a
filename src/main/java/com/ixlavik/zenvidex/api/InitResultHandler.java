/*
 * Reports the plugin result of SDK initialisation to the static init listener held on IdsZenvidex,
 * not to the task callback.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class InitResultHandler implements PluginResultHandler {
    final SdkInitTask task;

    InitResultHandler(SdkInitTask task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            // The listener is shared across the class, so whichever one is registered when the
            // result arrives gets it.
            if (IdsZenvidex.mInitListener != null)
                IdsZenvidex.mInitListener.onSuccess();
        }else{
            if (IdsZenvidex.mInitListener != null)
                IdsZenvidex.mInitListener.onError((String)result.getRawMessage());
        }
    }
}
