/*
 * Maps a Weixin share plugin result onto the callback of a SendWeixinMessageTask, the same task
 * type that the auth handler takes.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class WeixinShareResultHandler implements PluginResultHandler {
    final SendWeixinMessageTask task;

    WeixinShareResultHandler(SendWeixinMessageTask task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // Each branch skips its call when cb is null.
        if (result.getStatus() == PluginResult.Status.OK) {
            // onSucceed takes no argument, so the result message is dropped on success.
            if (task.cb != null)
                task.cb.onSucceed();
        } else if (result.getStatus() == PluginResult.Status.CANCEL){
            // A cancel passes the result message to onCancle.
            if (task.cb != null)
                task.cb.onCancle(result.getMessage());
        } else {
            // Every status other than OK or CANCEL counts as a failure.
            if (task.cb != null)
                task.cb.onFailed(result.getMessage());
        }
    }
}
