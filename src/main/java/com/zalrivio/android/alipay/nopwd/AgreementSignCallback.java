/*
 * Routes the agreement-sign dialog's three outcomes to the plugin. Cancel closes the plugin's
 * agreement dialog and reports CANCEL through the shared static result handler. Success and error
 * pass their strings on to the plugin's sign and verify calls.
 */
package com.zalrivio.android.alipay.nopwd;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.utils.LogUtil;

final class AgreementSignCallback implements AgreementSignDialog.AgreementSignListener {
	
	final AlipayFastPlugin plugin;

	AgreementSignCallback(AlipayFastPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onCancel() {
		LogUtil.i("AlipayFastPlugin", "onSignCancel 签约取消");
		// Dismisses only when the dialog exists and is showing, so a cancel after it has closed
		// just reports the result.
		if (plugin.agreementDialog != null && plugin.agreementDialog.isShowing()) {
			plugin.agreementDialog.dismiss();
		}
		AlipayFastPlugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL,
				"user cancel"));
	}

	@Override
	public final void onSuccess(final String alipayNumber, final String smsValue) {
		plugin.thirdPayAgreementSign(alipayNumber, smsValue,
				AlipayFastPlugin.resultHandler);
	}

	@Override
	public final void onError(final String msg) {
		plugin.thirdPaySignAckVerify(msg, AlipayFastPlugin.resultHandler);
	}
}
