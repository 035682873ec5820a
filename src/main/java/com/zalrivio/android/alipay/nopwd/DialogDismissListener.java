/*
 * Ignores dismiss events, so closing the dialog it is attached to sends no result and starts
 * nothing.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final AlipayFastPayDialog owner;

	DialogDismissListener(AlipayFastPayDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		/* Keep it empty. */
	}

}
