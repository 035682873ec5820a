/*
 * Starts a redeem payment for one role on one server. It passes an argument map to the plugin
 * registered as pay_redeem and forwards the given handler, which receives the result.
 */
package com.miriren.android.frame;

import android.app.Activity;

import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.PaymentInterface;

import java.util.HashMap;

final class PayRedeemRoleTask implements Runnable {
	final PaymentPlugin plugin;
	
	final Activity activity;
	
	final String roleId;
	final String serverId;
	final PluginResultHandler handler;
	
	PayRedeemRoleTask(PaymentPlugin plugin, Activity activity, String roleId, String serverId, PluginResultHandler handler) {
		this.plugin = plugin;
		
		this.activity = activity;
		this.roleId = roleId;
		this.serverId = serverId;
		this.handler = handler;
	}
	
    @Override
    public final void run() {
    	// The plugin is looked up again on each run rather than cached, so the task uses whatever
    	// is registered under pay_redeem when it executes.
    	PaymentInterface iface = (PaymentInterface) PluginManager2.getInstance(null).getPlugin("pay_redeem");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("context", activity);
        map.put("roleId", roleId);
        map.put("serverId", serverId);
        // This task only builds the map and forwards the handler; reporting success or failure is
        // left to the plugin.
        iface.pay(map, handler);
    }
}
