/*
 * Confirm-button handler that charges the entry of the static payList at the owning view's
 * itemIndex. After a repeat-click check and an event point, it rewrites that entry's default_value
 * through adjustValue. It then passes the identifier and the amount to chargeListener.onPay.
 */
package com.miriren.android.frame.ui;

import android.util.Log;
import android.view.View;

import com.miriren.android.DskyDlogPlugin;

final class PayConfirmClickListener implements View.OnClickListener {

	final ChargeCenterView dialog;
	
	PayConfirmClickListener(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		// Clicks for which isFastClick(1500L) returns true are dropped before any reporting.
		if(ChargeCenterView.isFastClick(1500L))
			return;

		DskyDlogPlugin.CustomEventPoint("jh_event_id_paymethod_point", "paymethodId", "0", null);
		// With no listener, a null list or an empty list, the click ends silently after the event
		// point is sent.
		if (dialog.chargeListener != null && ChargeCenterView.payList != null)
		{
			if (ChargeCenterView.payList.size() > 0) {
				Log.d("paytest", "itemIndex=" + dialog.itemIndex + ",payList.get(itemIndex).identifier=" + ChargeCenterView.payList.get(dialog.itemIndex).identifier
						+ ",payList.get(position).default_value=" + ChargeCenterView.payList.get(dialog.itemIndex).default_value);
				try {
					// The adjusted value is written back into the shared list entry, not kept in a
					// local.
					ChargeCenterView.payList.get(dialog.itemIndex).default_value = dialog.adjustValue(
							ChargeCenterView.payList.get(dialog.itemIndex).default_value, dialog.valueAdjustment);
					// with fast pay checked, method 1000 is charged as method 1008
					if (dialog.isAipayFastPay && ChargeCenterView.payList.get(dialog.itemIndex).identifier == 1000) {
						dialog.chargeListener.onPay(1008, ChargeCenterView.payList.get(dialog.itemIndex).default_value);
					} else {
						dialog.chargeListener.onPay(ChargeCenterView.payList.get(dialog.itemIndex).identifier, ChargeCenterView.payList.get(dialog.itemIndex).default_value);
					}
				} catch (Exception e) {
					// Any exception here is printed and swallowed, so the click ends without
					// charging.
					e.printStackTrace();
				}
			}
		}
	}
}
