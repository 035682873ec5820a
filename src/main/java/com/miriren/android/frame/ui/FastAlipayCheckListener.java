/*
 * Keeps the owning charge view's isAipayFastPay flag equal to a checkbox's checked state. The pay
 * listeners read that flag when they choose which method identifier to charge.
 */
package com.miriren.android.frame.ui;

import android.widget.CompoundButton;

import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.LogUtil;

final class FastAlipayCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ChargeCenterView.AlipayFastDialog dialog;
	
	FastAlipayCheckListener(ChargeCenterView.AlipayFastDialog dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			dialog.chargeCenter.isAipayFastPay =true;
		} else {
			// Only unchecking is reported to Count; checking records nothing.
			Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_CANCLE);
			dialog.chargeCenter.isAipayFastPay =false;
		}
		LogUtil.d("IxlavikDialog", "===>alipayfast checkbox isChecked:"+isChecked+",isAipayFastPay:"+dialog.chargeCenter.isAipayFastPay);

	}
}
