/*
 * Chains a QQ login with the current activity to a user-info request on the "qq" plugin, starting
 * the second step only after an OK login. The callback gets 0 with the info message on success, or
 * 1 with the failing step's message.
 */
package com.dorribex.android;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

final class QQUserInfoTask implements Runnable {
	
	final DorriBex.IxlavikCallback callback;
	
	QQUserInfoTask(DorriBex.IxlavikCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Final so the nested handlers can reuse it; the cast fails if the "qq" plugin is not a
		// QQInterface.
		final QQInterface qqi = (QQInterface)(PluginManager.getDefault(null).findPlugin("qq"));
        qqi.login(IdsZenvidexCache.get().getCurrentActivity(), "null", new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if (PluginResult.Status.OK == result.getStatus()) {
                    // login succeeded, fetch the user info next
                    qqi.getQQUserInfo(new PluginResultHandler() {
                        public void onHandlePluginResult(final PluginResult result) {
                        	String message = (String)result.getMessage();
                            if (PluginResult.Status.OK == result.getStatus()) { 
                               callback.onReslut(0, message);
                            } else {
                               callback.onReslut(1, message);
                            }
                        }
                    });
                } else {
                	// A failed login reports the raw message rather than getMessage.
                	callback.onReslut(1, (String)result.getRawMessage());
                }
            }
        });
	}
}
