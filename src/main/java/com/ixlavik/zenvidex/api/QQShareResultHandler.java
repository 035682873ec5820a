/*
 * Logs each QQ share plugin result, then maps its status to the task callback: OK to onSucceed,
 * CANCEL to onCancle, any other status to onFailed.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;

class QQShareResultHandler implements PluginResultHandler {

    final SendQQShareTask task;

    QQShareResultHandler(SendQQShareTask task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {

        // The log runs before dispatch, so it is written even if the callback throws.
        LogUtil.d(IdsZenvidex.TAG, "sendQQShareMessage callback status:" + result.getStatus() + ",result:" + result.getMessage());
        if (PluginResult.Status.OK == result.getStatus()) {
            // There is no null check on task.cb, so the task must carry a callback.
            task.cb.onSucceed();
        } else if (PluginResult.Status.CANCEL == result.getStatus()) {
            task.cb.onCancle(result.getMessage());
        } else {
            task.cb.onFailed(result.getMessage());
        }
    }
}
