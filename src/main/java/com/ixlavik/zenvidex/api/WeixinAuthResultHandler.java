/*
 * Maps a Weixin auth plugin result onto the callback of a SendWeixinMessageTask in three ways: OK,
 * CANCEL, and any other status as failure.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;

class WeixinAuthResultHandler implements PluginResultHandler {
    final SendWeixinMessageTask task;

    WeixinAuthResultHandler(SendWeixinMessageTask task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            // onSucceed takes no argument, so the result message is dropped on success.
            if (task.cb != null)
                task.cb.onSucceed();
        } else if(result.getStatus() == PluginResult.Status.CANCEL){
            // Only the cancel path is logged, and this happens even when no callback is set.
            LogUtil.d(IdsZenvidex.TAG, "sendWeixinMessage cancel:"+ result.getMessage());
            if(task.cb != null)
                task.cb.onCancle(result.getMessage());
        }else {
            // Every status other than OK or CANCEL counts as a failure.
            if (task.cb != null)
                task.cb.onFailed(result.getMessage());
        }
    }
}
