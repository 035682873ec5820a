/*
 * Forwards each click to the given listener's onCancel, so the listener decides what cancelling
 * the pay dialog does.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final AlipayFastPayDialog owner;
	final AlipayFastPayDialog.DialogActionListener callback;

	CancelClickListener(AlipayFastPayDialog owner, AlipayFastPayDialog.DialogActionListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		this.callback.onCancel();
	}

}
