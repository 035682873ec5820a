/*
 * Starts a payment with the currently selected method. Its identifier and its default_value,
 * passed through adjustValue with valueAdjustment, go to chargeListener.onPay; nothing happens
 * without a listener.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class PayClickListener implements View.OnClickListener {

	final ChargeCenterView dialog;
	
	PayClickListener(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		
		if (dialog.chargeListener != null)
			dialog.chargeListener.onPay(dialog.selectedMethod.identifier, dialog.adjustValue(dialog.selectedMethod.default_value, dialog.valueAdjustment));
	}
}
