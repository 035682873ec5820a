/*
 * Accepts clicks and does nothing with them, though attaching it still makes the view clickable.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
	final AlipayFastPayDialog owner;

	NoopClickListener(AlipayFastPayDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// do nothing
	}
}
