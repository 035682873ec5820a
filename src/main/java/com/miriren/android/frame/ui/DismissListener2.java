/*
 * Dismiss listener that reports the close to the owning view's chargeListener through onClose, and
 * does nothing when no listener is set.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

final class DismissListener2 implements DialogInterface.OnDismissListener {

	final ChargeCenterView dialog;
	
	DismissListener2(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		
		// The DialogInterface parameter hides the field of the same name, hence this.dialog.
		if (this.dialog.chargeListener != null)
			this.dialog.chargeListener.onClose();
	}
}
