/*
 * Routes a plugin result to the static login listener on IdsZenvidex, if one is set, choosing
 * cancel, failure or logout by the result status; with no listener the result is dropped.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class LogoutResultHandler implements PluginResultHandler {
	LogoutResultHandler() {
		super();
	}

	@Override
	public final void onHandlePluginResult(final PluginResult pluginResult) {
		if (IdsZenvidex.mLoginListener != null) {
			if (pluginResult.getStatus() == PluginResult.Status.CANCEL) {
				IdsZenvidex.mLoginListener.onCancel();
			} else if (pluginResult.getStatus() == PluginResult.Status.ERROR) {
				// The raw message must be a String or null, or the cast throws ClassCastException.
				IdsZenvidex.mLoginListener.onFailed(-1,
						(String) pluginResult.getRawMessage());
			} else {
				// Any status other than CANCEL or ERROR, OK included, is reported as a logout.
				IdsZenvidex.mLoginListener.onLogout();
			}
		}
	}

}
