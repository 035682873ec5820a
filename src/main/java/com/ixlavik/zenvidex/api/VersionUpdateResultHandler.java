/*
 * Passes the plugin result of a version update check to the task's callback.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class VersionUpdateResultHandler implements PluginResultHandler{

    final VersionUpdateCheckTask task;

    VersionUpdateResultHandler(VersionUpdateCheckTask task){
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {

        // An OK status goes to onSucceeded; every other status goes to onFailed, both with the
        // result message.
        if (result.getStatus() == PluginResult.Status.OK) {
            // A null callback drops the result.
            if (task.cb != null)
                task.cb.onSucceeded(result.getMessage());
        } else {
            if (task.cb != null)
                task.cb.onFailed(result.getMessage());
        }
    }
}
