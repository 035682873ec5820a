/*
 * Forwards each click to the given listener's onConfirm; PaymentCallback, for example, answers by
 * creating an order.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final AlipayFastPayDialog owner;
	final AlipayFastPayDialog.DialogActionListener callback;

	ConfirmClickListener(AlipayFastPayDialog owner,
			AlipayFastPayDialog.DialogActionListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		this.callback.onConfirm();
	}
}
