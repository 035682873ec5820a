/*
 * Holds its owning FastUnsignDialog and is attached as that dialog's dismiss listener; onDismiss
 * does nothing.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
	final FastUnsignDialog owner;

	DismissListener(final FastUnsignDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
