/*
 * Click handler for a fixed quick amount: it calls chargeListener.onPay with -1 as the method
 * identifier and the stored amount.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class QuickAmountClickListener implements View.OnClickListener {

	/**
	 * Passed to onPay unchanged, without adjustValue.
	 */
	final float amount;
	final ChargeCenterView dialog;
	
	QuickAmountClickListener(ChargeCenterView dialog, float amount) {
		
		this.dialog = dialog;
		this.amount = amount;
	}

	@Override
	public final void onClick(View v) {
		
		dialog.chargeListener.onPay(-1, amount);
	}
}
