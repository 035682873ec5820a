/*
 * Runnable posted by the failure handler of the download started from the update prompt. It walks
 * three enclosing levels back to CheckCallbackImpl and gives its callback an ERROR PluginResult
 * for code -100.
 */
package com.ixlavik.zenvidex.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;

class CheckCallbackImpl$6$1$1$1 implements Runnable {
    final CheckCallbackImpl$6$1$1 this$3;

    CheckCallbackImpl$6$1$1$1(CheckCallbackImpl$6$1$1 outer) {
        this$3 = outer;
    }

    public @Override void run() {
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.getResultByCode(this$3.this$2.this$1.this$0.mPlugin, -100));
        this$3.this$2.this$1.this$0.mCallback.onHandlePluginResult(result);
    }
}
