/*
 * Maps a red-package send result onto the task's callBack. Status OK calls onSucceed, and any
 * other status calls onFailed with the result message.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class WxRedPackageHandler implements PluginResultHandler {

    final SendWxRedPackageTask task;

    WxRedPackageHandler(SendWxRedPackageTask task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // Both branches check callBack for null, so with none set the result is discarded.
        if (result.getStatus() == PluginResult.Status.OK) {
            if (task.callBack != null) {
            	task.callBack.onSucceed();
            }
        } else {
            if (task.callBack != null) {
            	task.callBack.onFailed(result.getMessage());
            }
        }
    }
}
