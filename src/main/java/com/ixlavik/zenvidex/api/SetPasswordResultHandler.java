/*
 * Maps a plugin result onto IdsZenvidexCallBack, sending the plugin's message text on success and
 * failure alike.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class SetPasswordResultHandler implements PluginResultHandler {
	final IdsZenvidex.IdsZenvidexCallBack cb;

	SetPasswordResultHandler(final IdsZenvidex.IdsZenvidexCallBack cb) {
		super();
		this.cb = cb;
	}

	@Override
	public final void onHandlePluginResult(final PluginResult pr) {
		final PluginResult.Status status = pr.getStatus();
		final String message = pr.getMessage();
		// Only OK means success; every other status, cancellation included, reaches onFailed.
		if (status == PluginResult.Status.OK) {
			this.cb.onSucceeded(message);
		} else {
			this.cb.onFailed(message);
		}
	}

}
