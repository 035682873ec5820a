/*
 * Opens a new dialog from the FastUnsignDialog singleton on each tap, built with the context given
 * at construction.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.view.View;

final class AdClickListener implements View.OnClickListener {
	final AlipayFastPayDialog owner;
	final Context context;

	AdClickListener(AlipayFastPayDialog owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// 点击view
		FastUnsignDialog.getInstance().createDialog(context).show();
	}
}
