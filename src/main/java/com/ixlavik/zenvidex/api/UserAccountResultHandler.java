/*
 * Converts a plugin result into a UnifyUserInfo for the UnifyLoginInfoListener on OK, or into a
 * failure message otherwise.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;

final class UserAccountResultHandler implements PluginResultHandler {

	final IdsZenvidex.UnifyLoginInfoListener cb;

	UserAccountResultHandler(final IdsZenvidex.UnifyLoginInfoListener cb) {
		super();
		this.cb = cb;
	}

	@Override
	public final void onHandlePluginResult(final PluginResult pr) {
		final PluginResult.Status status = pr.getStatus();
		final Object raw = pr.getRawMessage();
		if (pr.getStatus() == PluginResult.Status.OK) {
			// On OK the raw message must be a UnifyUserInfo or null, otherwise the cast throws
			// ClassCastException before the listener is called.
			final UnifyUserInfo info = (UnifyUserInfo) raw;
			cb.onSuccess(info);
		} else {
			// On failure the raw object is only logged; the listener gets the text from getMessage
			// instead.
			Log.d(IdsZenvidex.TAG, " getUserAccountUnify error:" + raw);
			cb.onFailed(pr.getMessage());
		}
	}
}
