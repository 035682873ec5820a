/*
 * Reports a share-count plugin result to the task's callBack. Status OK delivers the result
 * message to onSucceeded, and any other status goes to onFailed.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class WeixinShareCountHandler implements PluginResultHandler {
    final WxRedPackageShareCountTask task;

    WeixinShareCountHandler(WxRedPackageShareCountTask task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // The callBack null check is repeated in each branch, so a missing callBack silently
        // ignores both outcomes.
        if (result.getStatus() == PluginResult.Status.OK) {
            if (task.callBack != null) {
            	task.callBack.onSucceeded(result.getMessage());
            }
        } else {
            if (task.callBack != null) {
            	// On failure the callback gets the status enum's name instead of the result
            	// message.
            	task.callBack.onFailed(result.getStatus().name());
            }
        }
    }
}
