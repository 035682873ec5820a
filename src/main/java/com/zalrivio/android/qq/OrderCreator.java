/*
 * Sends an order-creation request. It logs each entry of the parameter map, then passes the map to
 * RequestExecutor as a background POST to app/createOrder, asking for a MiriRenPayment result that
 * is delivered to the given callback.
 */
package com.zalrivio.android.qq;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

public final class OrderCreator {
	public final static int flagTwo = 0x2;
	public final static int flagEight = 0x8;
	private static OrderCreator instance;

	public static OrderCreator getInstance() {
		if (instance == null) {
			instance = new OrderCreator();
		}
		return instance;
	}

	private OrderCreator() {
	}

	public static void createOrder(HashMap<String, Object> params,
			RequestCallback callback) {
		LogUtil.e("Wechat OrderCreate", "<---orderCreate params");
		for (String key : params.keySet()) {
			LogUtil.d("Wechat OrderCreate", key + ":" + params.get(key)
					+ "\n");
		}
		LogUtil.e("Wechat OrderCreate", "orderCreate params--->");
		// request option flags
		int RequestType = 1118464;
		// createOrder is static, so the singleton returned by getInstance holds no state that the
		// request uses. The outcome arrives later through the callback, not as a return value.
		RequestExecutor.makeRequestInBackground("POST", "app/createOrder",
				params, RequestType, MiriRenPayment.class, callback);
	}
}
