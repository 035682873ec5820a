/*
 * Routes a plugin result to the listener of the owning ShowChargeViewTask, reading the task's
 * listener and map when the result arrives. The status mapping matches the pay-by-method handler,
 * and with a null listener nothing is reported.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;

class ChargeViewResultHandler implements PluginResultHandler {
	final ShowChargeViewTask outer;

	ChargeViewResultHandler(ShowChargeViewTask outer) {
		this.outer = outer;
	}

	@Override
	public void onHandlePluginResult(final PluginResult pr) {
		PluginResult.Status status = pr.getStatus();
		if (status == PluginResult.Status.OK) {
			if (outer.listener != null) {
				// On success the raw message is the result string, paired with the task's
				// extral_info entry.
				String extralInfo = (String) outer.map.get("extral_info");
				outer.listener.onSuccess((String) pr.getRawMessage(),
						extralInfo);
			}
		} else if (status != PluginResult.Status.ERROR) {
			// Only CANCEL maps to onCancel, TOKEN_EXIPRED reports code 1001, and every other
			// non-OK, non-ERROR status reports code -1.
			if (outer.listener == null) {
			} else if (status == PluginResult.Status.CANCEL) {
				outer.listener.onCancel();
			} else if (status == PluginResult.Status.TOKEN_EXIPRED) {
				outer.listener.onFailed(1001, "token expired");
			} else {
				outer.listener.onFailed(-1, "pay failed");
			}
		} else {
			if (outer.listener != null) {
				// The raw message is logged before the cast, so it is recorded even if it is not a
				// ServerError.
				LogUtil.d("???", "1111111111---" + pr.getRawMessage());
				ServerError result = (ServerError) pr.getRawMessage();
				outer.listener.onFailed(result.err_code,
						result.err_detail);
			}
		}
	}
}
