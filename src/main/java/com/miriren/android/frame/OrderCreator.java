/*
 * Creates payment orders on the server through background POST requests. createDskyOrder logs the
 * caller's params, posts them unchanged to "app/createOrder" and parses the reply as
 * MiriRenPayment. createOrder builds its own params from the payment method, type and amount,
 * merges in extras, and posts to "payments/create". It turns a Payment reply into an Order that
 * carries the server id, the requested amount and the callback URL. OrderCreateListener routes
 * both success and failure into complete(Object), so callers must check the result's type.
 */
package com.miriren.android.frame;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.frame.bean.Payment;

import java.util.HashMap;
import java.util.Iterator;

public final class OrderCreator {
	public static final String TAG = "OrderCreator";
	public static final int QUERY_TYPE = 2;
	public static final int CREATE_TYPE = 8;
	private static OrderCreator instance;

	/**
	 * Creates the single instance on first use; the class has no instance fields, and the methods
	 * shown are all static.
	 */
	public static OrderCreator getInstance() {
		if (instance == null)
			instance = new OrderCreator();
		return instance;
	}

	/**
	 * SDK创建订单
	 */
	public static void createDskyOrder(HashMap<String, Object> params,
			OrderCreateListener callback) {
		LogUtil.d(TAG, "ordercreate dskyCreate");
		Iterator<String> it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			LogUtil.d(TAG, "params key:" + key + ",value:"
					+ params.get(key) + "\n");
		}
		RequestExecutor.makeRequestInBackground("POST",
				"app/createOrder", params,
				1118464,
				MiriRenPayment.class, callback);
	}

	/**
	 * 创建订单
	 */
	public static void createOrder(int paymentMethod, int type, final float amount,
			HashMap<String, Object> extras, boolean requestCallback,
			final OrderCreateListener callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", String.valueOf(type));
		// String.valueOf of a float, e.g. 6.0f gives "6.0"; the same text is sent as both
		// "recharge" and "price".
		String recharge = String.valueOf(amount);
		params.put("recharge", recharge);
		params.put("quantity", 1);
		String channelId = IxlavikCache.get().getChannelId();
		params.put("channel_id", channelId);
		params.put("paymethod", String.valueOf(paymentMethod));
		params.put("price", String.valueOf(amount));
		params.put("auth_game_type",
				IxlavikCache.get().getConfig("game_type"));
		params.put("cli_ver",
				IxlavikCache.get().getConfig("sdk_version"));
		if (requestCallback) {
			params.put("cb", "1");
		}

		// All defaults are set before extras are merged, so an extras entry with the same key,
		// "paymentstate" included, overrides the default.
		params.put("paymentstate", "1");
		if (extras != null)
			params.putAll(extras);

		RequestExecutor.makeRequestInBackground("POST",
				"payments/create", params, 1052929,
				Payment.class, new OrderCreateListener() {
					@Override
					public void complete(Object result) {
						if (result instanceof Payment) {
							Order order = new Order();
							order.orderId = ((Payment) result).id;
							// The price is the requested amount, not a value read from the server
							// reply.
							order.price = amount;
							order.callbackUrl = ((Payment) result).callback_url;
							callback.complete(order);
						} else {
							// A ServerError, or any other result that is not a Payment, is passed
							// on unchanged.
							callback.complete(result);
						}
					}
				});
	}

	/** 建单结果：服务器订单(Order / MiriRenPayment)或错误 */
	public static abstract class OrderCreateListener implements RequestCallback {
		/**
		 * Receives an Order, a MiriRenPayment or a ServerError, depending on the request and its
		 * outcome.
		 */
		public abstract void complete(Object result);

		@Override
		public final void onSuccess(Object result) {
			complete(result);
		}

		@Override
		public final void onFail(ServerError error) {
			complete(error);
		}
	}

	/** payments/create 建的订单 */
	public static final class Order {
		public String orderId;
		public float price;
		public String callbackUrl;
	}

	private OrderCreator() {
	}

}
