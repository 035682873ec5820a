/*
 * Runnable that sends the outer CheckCallbackImpl's callback an ERROR PluginResult for code -100,
 * with the message text taken from UpdateChecker.getResultByCode.
 */
package com.ixlavik.zenvidex.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;

class CheckCallbackImpl$4 implements Runnable {
    final CheckCallbackImpl this$0;

    CheckCallbackImpl$4(CheckCallbackImpl outer) {
        this$0 = outer;
    }

    public @Override void run() {
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.getResultByCode(this$0.mPlugin, -100));
        this$0.mCallback.onHandlePluginResult(result);
    }
}
