/*
 * Runnable posted by the V2 download thread's onFail. It reaches CheckCallbackImpl through that
 * enclosing thread and gives its callback an ERROR PluginResult built from code -100.
 */
package com.ixlavik.zenvidex.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;

class CheckCallbackImpl$5$1 implements Runnable {
    final CheckCallbackImpl$5 this$1;

    CheckCallbackImpl$5$1(CheckCallbackImpl$5 outer) {
        this$1 = outer;
    }

    public @Override void run() {
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.getResultByCode(this$1.this$0.mPlugin, -100));
        this$1.this$0.mCallback.onHandlePluginResult(result);
    }
}
