/*
 * Passes a verify-code plugin result to the task's callBack as a code and a raw payload. Code 0
 * carries a Bitmap, and code 1 carries whatever raw message came back.
 */
package com.ixlavik.zenvidex.api;

import android.graphics.Bitmap;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class VerifyCodeHandler implements PluginResultHandler {
	final GetVerifyCodeTask task;

	VerifyCodeHandler(GetVerifyCodeTask task) {
		this.task = task;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		if (PluginResult.Status.OK == result.getStatus()) {
			// On OK the raw message must be a Bitmap, because the cast throws ClassCastException
			// for any other type.
			Bitmap message = (Bitmap) result.getRawMessage();
			task.callBack.onReslut(0, message);
		} else {
			// On failure the raw message is forwarded uncast, so the callback receives it as a
			// plain Object.
			task.callBack.onReslut(1, result.getRawMessage());
		}
	}
}
