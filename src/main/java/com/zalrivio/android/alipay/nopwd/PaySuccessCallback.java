/*
 * Carries one order's id, token and payment data for the success dialog. On confirm it hands all
 * three back to the plugin's paySuccessCallback; cancelling does nothing.
 */
package com.zalrivio.android.alipay.nopwd;

import com.zalrivio.lib.bean.MiriRenData;

final class PaySuccessCallback implements FastPaySuccessDialog.FastPayCallback {
	final AlipayFastPlugin plugin;
	final MiriRenData payData;
	final String orderId;
	final String orderToken;

	PaySuccessCallback(AlipayFastPlugin plugin, String orderId,
			String orderToken, MiriRenData payData) {
		this.plugin = plugin;
		this.orderId = orderId;
		this.orderToken = orderToken;
		this.payData = payData;
	}


	@Override
	public final void onConfirm() {
		plugin.paySuccessCallback(orderId, orderToken, payData);

	}

	@Override
	public final void onCancel() {
		/* Keep it empty. */
	}

}
