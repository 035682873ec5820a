/*
 * Submits a redeem code to the plugin registered as pay_redeem. The activity and the code go in an
 * argument map, and the outcome is left to the forwarded handler.
 */
package com.miriren.android.frame;

import android.app.Activity;

import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.PaymentInterface;

import java.util.HashMap;

final class RedeemCodeTask implements Runnable {
	final PaymentPlugin plugin;
	
	final Activity activity;
	final String redeemCode;
	final PluginResultHandler handler;
	
	RedeemCodeTask(PaymentPlugin plugin, Activity activity, String redeemCode, PluginResultHandler handler) {
		this.plugin = plugin;
		
		this.activity = activity;
		this.redeemCode = redeemCode;
		this.handler = handler;
	}
	
    @Override
    public final void run() {
    	PaymentInterface iface = (PaymentInterface) PluginManager2.getInstance(null).getPlugin("pay_redeem");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("context", activity);
        // The code travels under the all-lowercase key redeemcode, unlike the camel-case roleId
        // and serverId keys used by the role task.
        map.put("redeemcode", redeemCode);
        iface.pay(map, handler);
    }
}
