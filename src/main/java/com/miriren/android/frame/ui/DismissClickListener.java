/*
 * Click handler that dismisses the owning view's paymentDialog and then calls resetPayment with
 * null; paymentDialog must be set before a click.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final ChargeCenterView dialog;
	
	DismissClickListener(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		DismissClickListener.this.dialog.paymentDialog.dismiss();
		DismissClickListener.this.dialog.resetPayment(null);
	}
}
