/*
 * Uploads queued offline payment results to "paymentcallback/sdk", one blocking POST per order.
 * The whole run holds the OfflineSupport class lock, so addOrder cannot change the list meanwhile.
 * Orders whose reply contains "true" are removed and the list is rewritten to disk, while the rest
 * stay queued for a later run. The first accepted order triggers one refresh of payment methods
 * and SMS config per run.
 */
package com.miriren.android.frame;

import android.util.Log;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.http.HttpResult;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResponseWrapper;
import com.zalrivio.lib.internal.ServerError;
import com.miriren.android.frame.sms.SmsConfigLoader;

import java.util.ArrayList;
import java.util.HashMap;

final class OfflineOrderSender implements Runnable {

	@Override
	public final void run() {
		synchronized(OfflineSupport.class) {
			ArrayList<OfflineSupport.OfflineOrder> sentOrders = new ArrayList<OfflineSupport.OfflineOrder>();
			// Iterates over a copy so that the shared list is changed only after the loop, by
			// removeAll.
			ArrayList<OfflineSupport.OfflineOrder> orders = new ArrayList<OfflineSupport.OfflineOrder>();
			orders.addAll(OfflineSupport.orders);
			boolean runUpdates = false;
			for (OfflineSupport.OfflineOrder order : orders) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("order_id", order.orderId);
				params.put("paymentstate", order.paymentState);
				params.put("auth_game_type",
						IxlavikCache.get()
								.getConfig("game_type"));
				params.put("cli_ver", IxlavikCache.get().getConfig(
						"sdk_version"));
				HttpResult result = RequestExecutor
						.makeBlockRequest(
								"POST",
								"paymentcallback/sdk", params,
								1052929);
				Object object = new ResponseWrapper(result).asObject(null);
				// A server error leaves this order queued for the next run.
				if (object instanceof ServerError) {
					continue;
				}
				String response = (String) object;
				if (AppConfig.DEBUG)
					Log.i("OfflineSupport",
							"send order [" + order + "], response is "
									+ response);
				// Any reply text containing "true" counts as accepted, e.g. {"result":true}.
				if (response.contains("true")) {
					sentOrders.add(order);
					if (AppConfig.DEBUG)
						Log.i("OfflineSupport", "Removing order: "
								+ order);
					// runUpdates limits the refresh to one call per run, however many orders
					// succeed.
					if (!runUpdates) {
						MethodsSyncer.refreshInBackground();
						SmsConfigLoader.fetchConfig();
						runUpdates = true;
					}
				}
			}
			OfflineSupport.orders.removeAll(sentOrders);
			// Rewrites the file even when no order was accepted.
			OfflineSupport.saveOrders();
			if (AppConfig.DEBUG)
				Log.i("OfflineSupport",
						"After request launched, there are "
								+ OfflineSupport.orders.size() + " orders");
		}
	}
}
