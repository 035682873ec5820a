/*
 * Runs the blocking Alipay SDK payment for a signed order string on a worker thread and posts the
 * raw result to the plugin's handler.
 */
package com.zalrivio.android.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zalrivio.lib.utils.LogUtil;

final class PayTaskRunnable implements Runnable {

	final AlipayPlugin plugin;
	final Activity activity;
	final String orderInfo;

	PayTaskRunnable(AlipayPlugin plugin, Activity activity, String orderInfo) {
		this.plugin = plugin;
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public final void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);

		// Blocks until the SDK returns its result text.
		String result = alipay.pay(orderInfo, true);

		LogUtil.d("AlipayV2Plugin", "===>payTask result =" + result);
		Message message = new Message();
		message.obj = result;
		// what 1 is the only code PayResultHandler handles.
		message.what = 1;
		plugin.payResultHandlerMsg.sendMessage(message);
	}

}
