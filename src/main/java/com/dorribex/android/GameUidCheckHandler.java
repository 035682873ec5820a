/*
 * Translates a plugin result for the callback: an OK status gives code 0, any other status gives
 * 1, and both pass the result's message cast to String.
 */
package com.dorribex.android;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class GameUidCheckHandler implements PluginResultHandler {
	
	final DorriBex.IxlavikCallback callback;
	
	GameUidCheckHandler(DorriBex.IxlavikCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onHandlePluginResult(final PluginResult result) {
		String message = (String)result.getMessage();
		if (PluginResult.Status.OK == result.getStatus()) { 
			callback.onReslut(0, message);
		} else {
			callback.onReslut(1, message);
		}
	}
}
