/*
 * Maps a plugin result for a Weixin template send onto the task's callBack. Status OK calls
 * onSucceed, and any other status calls onFailed with the result message.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class WeixinMessageHandler implements PluginResultHandler {
    final SendWeixinTemplateTask task;

    WeixinMessageHandler(SendWeixinTemplateTask task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // With no callBack set the result is simply dropped, whatever its status.
        if (task.callBack != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                task.callBack.onSucceed();
            } else {
                task.callBack.onFailed(result.getMessage());
            }
        }
    }
}
