/*
 * Checkbox listener tied to a payment method identifier. The isAipayFastPay flag follows the
 * checked state only for method 31; other methods only log.
 */
package com.miriren.android.frame.ui;

import android.widget.CompoundButton;

import com.zalrivio.lib.utils.LogUtil;

final class FastPayCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ChargeCenterView.FastPayDialog dialog;
	/**
	 * Compared against 31; any other value leaves the flag untouched.
	 */
	final int methodId;
	
	FastPayCheckListener(ChargeCenterView.FastPayDialog dialog, int methodId){
		this.dialog = dialog;
		this.methodId = methodId;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(methodId == 31){
			if (isChecked) {
				dialog.chargeCenter.isAipayFastPay =true;
			} else {
				dialog.chargeCenter.isAipayFastPay =false;
			}  
		}

		LogUtil.i("IxlavikDialog", "onCheckedChanged = " + isChecked+"  isAipayFastPay  = "+dialog.chargeCenter.isAipayFastPay);
	}
}
