/*
 * Closes the helper's current dialog, read from its dialog field at click time rather than when
 * the listener was created.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final AlipayFailDialogHelper dialogHelper;

	DismissDialogClickListener(AlipayFailDialogHelper dialogHelper) {
		this.dialogHelper = dialogHelper;
	}

	@Override
	public final void onClick(View arg0) {
		dialogHelper.dialog.dismiss();
	}

}
