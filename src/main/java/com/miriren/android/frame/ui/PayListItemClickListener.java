/*
 * List item handler that charges the payList entry at the tapped position at once, with no confirm
 * step or repeat-click check. It stores the adjusted amount back into the entry before calling
 * chargeListener.onPay, and swaps the identifier when fast pay is on.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.AdapterView;

import com.miriren.android.frame.bean.ChargeMethod;

final class PayListItemClickListener implements AdapterView.OnItemClickListener {

	final ChargeCenterView dialog;
	
	PayListItemClickListener(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, 
			   int position, long id)
	{
		// There is no size check or try block here; position is used directly as the payList
		// index.
		if (dialog.chargeListener != null && ChargeCenterView.payList != null)
		{
			ChargeCenterView.payList.get(position).default_value = dialog.adjustValue(
			   ChargeCenterView.payList.get(position).default_value, dialog.valueAdjustment);
			// with fast pay checked, method 31 is charged as method 157
			if (dialog.isAipayFastPay&& ChargeCenterView.payList.get(position).identifier == 31) {
			    dialog.chargeListener.onPay(157, ChargeCenterView.payList.get(position).default_value);
			} else {
				dialog.chargeListener.onPay(ChargeCenterView.payList.get(position).identifier, ChargeCenterView.payList.get(position).default_value);
			}
		}
	}
}
