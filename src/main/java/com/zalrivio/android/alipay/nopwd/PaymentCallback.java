/*
 * Handles the pay dialog's two buttons. Confirm clears the plugin's agreementSigned flag before
 * creating an order. Cancel closes the shared static pay dialog if it is showing and sends CANCEL
 * with "user cancel" to the result handler.
 */
package com.zalrivio.android.alipay.nopwd;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.utils.LogUtil;

final class PaymentCallback implements AlipayFastPayDialog.DialogActionListener {
	final AlipayFastPlugin plugin;

	PaymentCallback(AlipayFastPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onConfirm() {
		plugin.agreementSigned = false;
		plugin.createOrder();
	}

	@Override
	public final void onCancel() {
		LogUtil.i("AlipayFastPlugin", "onPaymentCancel");
		if (AlipayFastPlugin.payDialog != null && AlipayFastPlugin.payDialog.isShowing()) {
			AlipayFastPlugin.payDialog.dismiss();
		}
		AlipayFastPlugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL,
				"user cancel"));
	}
}
